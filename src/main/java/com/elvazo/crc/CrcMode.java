package com.elvazo.crc;

/**
 * How many CRC bytes the device appends to each Bluetooth data packet.
 */
public enum CrcMode {
	DISABLED(0),
	ONE_BYTE(1),
	TWO_BYTES(2);

	private final int numberOfBytes;

	CrcMode(int numberOfBytes) {
		this.numberOfBytes = numberOfBytes;
	}

	/** Number of CRC bytes at the end of each packet. */
	public int getNumberOfBytes() {
		return numberOfBytes;
	}
}
