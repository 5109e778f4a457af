package com.elvazo.comms.wiredProtocol;

/**
 * A packet received over a UART: when it arrived, its type byte ({@link AccessType}), the
 * component and property it concerns and its body.
 */
public class UartMessage {

	/** Time of arrival, ms since the epoch. */
	public final long timestamp;
	public final byte type;
	public final byte address;
	public final byte subAddress;
	public final byte[] body;

	public UartMessage(long timestamp, byte type, byte address, byte subAddress, byte[] body) {
		this.timestamp = timestamp;
		this.type = type;
		this.address = address;
		this.subAddress = subAddress;
		this.body = body;
	}

	/** Whether this packet concerns the given property. */
	public boolean isFor(ComponentProperty property) {
		return property == null ? address == 0 && subAddress == 0
				: address == property.address && subAddress == property.subAddress;
	}
}
