package com.elvazo.driver;

/**
 * What a dock reports for one of its slots before the device in it has been read: the slot's
 * identity and its docked state. It is not listed or stored as a device of its own.
 */
public class ExpansionDevice extends DockedShimmerDevice {

	private static final long serialVersionUID = 1L;

	/** The slot slotNumber of the dock named dockName, reached through the dock. */
	public ExpansionDevice(String dockName, int slotNumber) {
		this(dockName, slotNumber, CommType.DOCK);
	}

	public ExpansionDevice(String dockName, int slotNumber, CommType commType) {
		super(dockName, slotNumber, commType);
	}
}
