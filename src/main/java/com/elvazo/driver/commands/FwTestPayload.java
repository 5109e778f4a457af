package com.elvazo.driver.commands;

/**
 * The payload bytes of {@link AmCommand#SHIMMER_FW_TEST}: which of the two firmware tests a
 * sensor is to run.
 */
public final class FwTestPayload {

	public static final byte FIRST = 1;
	public static final byte SECOND = 2;

	private FwTestPayload() {
	}
}
