package com.elvazo.driver.commands;

/**
 * The commands and responses sent over the 802.15.4 radio as active messages between the SPAN
 * base station and the sensors. The code is the byte that follows the destination address in a
 * byte-transfer message; a response is told from a request by its code.
 */
public enum AmCommand {
	UNKNOWN(0x00),
	SHIMMER_DATA_REQUEST(0x01),
	SHIMMER_DATA_RESPONSE(0x02),
	SHIMMER_STATUS_REQUEST(0x03),
	SHIMMER_STATUS_RESPONSE(0x04),
	/** Sent with the time to synchronise to; a sensor answers with the same code. */
	SHIMMER_SD_SYNC(0x05),
	SHIMMER_START_STOP_LOGGING(0x06),
	SHIMMER_FW_TEST(0x07),
	SPAN_SCAN_CHANNEL_NOISE(0x08),
	/** Switches a sensor's LED: one byte, 1 on, 0 off; the sensor answers with the same code and its status. */
	SHIMMER_SET_LED(0x09);

	private final int code;

	AmCommand(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
