package com.elvazo.comms.wiredProtocol;

/**
 * The properties of the components that have no property class of their own: the battery, the
 * expansion board, and the radio's byte transfer.
 */
public final class ComponentProperties {

	/** Battery voltage (mV, 16 bits little-endian) and charging state, 3 bytes; read only. */
	public static final ComponentProperty BATTERY_STATUS = new ComponentProperty(UartComponent.BATTERY, "status", 0x01, false, false);
	/**
	 * The expansion board id: board id, revision and special revision, 3 bytes. A read sends
	 * nothing; a write sends the offset, the byte count and the bytes.
	 */
	public static final ComponentProperty DAUGHTER_CARD_ID = new ComponentProperty(UartComponent.DAUGHTER_CARD, "cardId", 0x02, true, false);
	/**
	 * The expansion board's memory. A read sends the address (16 bits, little-endian) and the byte
	 * count, a write sends the address, the byte count and the bytes.
	 */
	public static final ComponentProperty DAUGHTER_CARD_MEMORY = new ComponentProperty(UartComponent.DAUGHTER_CARD, "memory", 0x03, true, false);
	/**
	 * Bytes passed to and from other devices over the radio: the destination (16 bits, most
	 * significant first), a command code and its payload. A write of it gets no answer of its own.
	 */
	public static final ComponentProperty BYTE_TRANSFER = new ComponentProperty(UartComponent.RADIO_802154, "byteTransfer", 0x03, false, true);

	private ComponentProperties() {
	}
}
