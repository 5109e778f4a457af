package com.elvazo.comms.wiredProtocol;

/**
 * The properties of a device's 802.15.4 radio.
 */
public final class RadioProperty {

	/** Channel, group, device id and window size of the radio. */
	public static final ComponentProperty config = new ComponentProperty(UartComponent.RADIO_802154, "config", 0x01, true, false);
	/** The noise level of each channel, 86 bytes. */
	public static final ComponentProperty spectrumScan = new ComponentProperty(UartComponent.RADIO_802154, "spectrumScan", 0x02, false, false);

	private RadioProperty() {
	}
}
