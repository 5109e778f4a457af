package com.elvazo.bsl.msp430;

/**
 * A run of firmware bytes that go to consecutive addresses of the target.
 */
public final class FirmwareChunk {

	/** The address of the first byte. */
	public int address;

	public byte[] data = new byte[0];

	/** @return how many bytes the chunk holds */
	public int getLength() {
		return data == null ? 0 : data.length;
	}
}
