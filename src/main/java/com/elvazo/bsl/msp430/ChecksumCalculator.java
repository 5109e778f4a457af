package com.elvazo.bsl.msp430;

import com.elvazo.bsl.msp430.BootloaderBase.DeviceSeries;

/**
 * The check of a bootstrap loader packet, built up from the bytes of the packet as they are sent
 * or received.
 * <ul>
 * <li>{@link DeviceSeries#SERIES_1_2_4xx}: the low byte is the inverted XOR of the bytes at even
 * positions of the frame (header first), the high byte that of the bytes at odd positions.</li>
 * <li>{@link DeviceSeries#SERIES_5_6xx}: CRC-CCITT (polynomial 0x1021, seed 0xFFFF) over the
 * bytes.</li>
 * </ul>
 */
public final class ChecksumCalculator {

	private final DeviceSeries series;
	private int evenXor;
	private int oddXor;
	private int crc;
	/** How many bytes went in since the last reset: decides the position of the next one. */
	private int count;

	public ChecksumCalculator(DeviceSeries series) {
		this.series = series;
		reset();
	}

	/** Starts a new packet. */
	public void reset() {
		evenXor = 0;
		oddXor = 0;
		crc = 0xFFFF;
		count = 0;
	}

	/** Adds the first {@code length} bytes of {@code bytes} to the packet. */
	public void update(byte[] bytes, int length) {
		for (int i = 0; i < length; i++) {
			int b = bytes[i] & 0xFF;
			if (series == DeviceSeries.SERIES_1_2_4xx) {
				if ((count & 1) == 0) {
					evenXor ^= b;
				} else {
					oddXor ^= b;
				}
			} else {
				crc ^= b << 8;
				for (int bit = 0; bit < 8; bit++) {
					crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
				}
				crc &= 0xFFFF;
			}
			count++;
		}
	}

	/** @return the check of the bytes so far, low byte in bits 0-7 */
	public int getValue() {
		if (series == DeviceSeries.SERIES_1_2_4xx) {
			return (~evenXor & 0xFF) | ((~oddXor & 0xFF) << 8);
		}
		return crc;
	}

	public int getLowByte() {
		return getValue() & 0xFF;
	}

	public int getHighByte() {
		return (getValue() >> 8) & 0xFF;
	}

	/**
	 * Adds the last bytes of a received packet and compares the check with the one received.
	 *
	 * @param data the last bytes of the packet
	 * @param length how many of them count
	 * @param expected the check received, low byte in bits 0-7
	 * @return 1 when the checks match, 0 when they don't
	 */
	public int verify(byte[] data, int length, int expected) {
		update(data, length);
		return getValue() == (expected & 0xFFFF) ? 1 : 0;
	}
}
