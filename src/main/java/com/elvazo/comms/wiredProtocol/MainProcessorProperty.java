package com.elvazo.comms.wiredProtocol;

/**
 * The properties of a device's main processor.
 */
public final class MainProcessorProperty {

	/**
	 * The firmware version, read only: firmware identifier (16 bits), hardware version, major and
	 * minor version, internal version (16 bits), little-endian, 7 bytes.
	 */
	public static final ComponentProperty firmwareVersion = new ComponentProperty(UartComponent.MAIN_PROCESSOR, "firmwareVersion", 0x01, false, false);
	/** The device name, 6 bytes. */
	public static final ComponentProperty deviceName = new ComponentProperty(UartComponent.MAIN_PROCESSOR, "deviceName", 0x02, true, false);
	/** Data output on (1) or off (0). */
	public static final ComponentProperty enableData = new ComponentProperty(UartComponent.MAIN_PROCESSOR, "enableData", 0x03, true, false);
	/** The Bluetooth MAC address, 6 bytes, most significant first. */
	public static final ComponentProperty macAddress = new ComponentProperty(UartComponent.MAIN_PROCESSOR, "macAddress", 0x04, false, false);
	/**
	 * The configuration memory. A read sends the address (16 bits, little-endian) and the byte
	 * count, a write sends the address, the byte count and the bytes.
	 */
	public static final ComponentProperty infoMem = new ComponentProperty(UartComponent.MAIN_PROCESSOR, "infoMem", 0x05, true, false);
	/** The LED state, 1 byte. */
	public static final ComponentProperty ledState = new ComponentProperty(UartComponent.MAIN_PROCESSOR, "ledState", 0x06, true, false);

	private MainProcessorProperty() {
	}
}
