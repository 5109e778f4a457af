package com.elvazo.comms.wiredProtocol;

/**
 * One property of a device component that UART packets read or write: the component (address
 * byte) and the property (sub-address byte), and what a write of it gets back: an acknowledgement,
 * or nothing.
 */
public class ComponentProperty {

	public final UartComponent componentType;
	/** The name of the property, e.g. "firmwareVersion". */
	public final String propertyType;
	/** The component's address byte. */
	public final byte address;
	/** The property's sub-address byte. */
	public final byte subAddress;
	/** Whether a write is answered with an acknowledgement. */
	public final boolean ackExpected;
	/** Whether a write is answered with nothing at all. */
	public boolean noResponseExpected;

	public ComponentProperty(UartComponent componentType, String propertyType, int subAddress, boolean ackExpected,
			boolean noResponseExpected) {
		this.componentType = componentType;
		this.propertyType = propertyType;
		this.address = componentType.toByte();
		this.subAddress = (byte) subAddress;
		this.ackExpected = ackExpected;
		this.noResponseExpected = noResponseExpected;
	}

	@Override
	public String toString() {
		return componentType + "." + propertyType;
	}
}
