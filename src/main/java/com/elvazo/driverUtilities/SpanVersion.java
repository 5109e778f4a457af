package com.elvazo.driverUtilities;

/**
 * The hardware revisions of the radio dongle, told apart by the product description of its USB
 * chip (see {@link FtdiProductLists}); a scan stores one in {@link FtdiDeviceDetails#spanVersion}.
 */
public final class SpanVersion {

	/** Revision 1.3.0. */
	public static final int SPAN_SR1_3_0 = 0;
	/** Revision 1.3.1. */
	public static final int SPAN_SR1_3_1 = 1;

	private SpanVersion() {
	}
}
