package com.elvazo.comms.wiredProtocol;

/**
 * The type byte of a UART packet: what the host asks of a component property (read or write), or
 * how the device answers (data, acknowledgement, or a rejection of a bad command, argument or
 * CRC).
 */
public enum AccessType {
	WRITE(0x01),
	DATA_RESPONSE(0x02),
	READ(0x03),
	BAD_CMD_RESPONSE(0xFC),
	BAD_ARG_RESPONSE(0xFD),
	BAD_CRC_RESPONSE(0xFE),
	ACK_RESPONSE(0xFF);

	private final byte value;

	AccessType(int value) {
		this.value = (byte) value;
	}

	/** The type byte on the wire. */
	public byte toByte() {
		return value;
	}

	/** Same as {@link #toByte()}. */
	public byte getValue() {
		return value;
	}

	/** Whether this type is one a device sends in answer to a command. */
	public boolean isResponse() {
		return this != WRITE && this != READ;
	}
}
