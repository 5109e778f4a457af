package com.elvazo.driver.span;

/**
 * The first payload byte of a firmware test command ({@code SHIMMER_FW_TEST}) sent to a sensor
 * through a SPAN: run the test now, or set the test mode (the next byte: 3 on, 0 off).
 */
public final class TestCodes {

	public static final byte runTest = 0x01;
	public static final byte setTestMode = 0x10;

	private TestCodes() {
	}
}
