package com.elvazo.driverUtilities;

/**
 * What a USB scan reads off the FTDI chip of a dock or radio dongle: the product description the
 * chip reports (e.g. "BASE15"). The scan matches it against the product lists of
 * {@link FtdiProductLists} to tell the kind of device.
 */
public class FtdiChipInfo {

	/** The product description read from the chip; empty until the scan sets it. */
	public String product = "";
}
