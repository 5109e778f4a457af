package com.elvazo.comms.wiredProtocol;

/**
 * The parts of a device a UART packet can address, by their address byte.
 */
public enum UartComponent {
	/** The main processor: versions, name, MAC address, memory and LEDs. */
	MAIN_PROCESSOR(0x01),
	/** The battery monitor. */
	BATTERY(0x02),
	/** The expansion board (daughter card) and its memory. */
	DAUGHTER_CARD(0x03),
	/** The 802.15.4 radio. */
	RADIO_802154(0x04);

	private final byte address;

	UartComponent(int address) {
		this.address = (byte) address;
	}

	/** The address byte on the wire. */
	public byte toByte() {
		return address;
	}
}
