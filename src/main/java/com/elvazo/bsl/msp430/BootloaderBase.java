package com.elvazo.bsl.msp430;

/**
 * Base of the packet links to a bootstrap loader. It names the device series whose framing a
 * link speaks; the series decides how a packet is checked ({@link ChecksumCalculator}).
 */
public abstract class BootloaderBase {

	/** The device series, by the check their loaders put on each packet. */
	public enum DeviceSeries {
		/** 1xx, 2xx and 4xx: two inverted XOR bytes over the even and the odd bytes of the frame. */
		SERIES_1_2_4xx,
		/** 5xx and 6xx: a CRC-CCITT over the core of the packet. */
		SERIES_5_6xx
	}
}
