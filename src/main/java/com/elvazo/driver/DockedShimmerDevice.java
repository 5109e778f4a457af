package com.elvazo.driver;

/**
 * A device known through the dock slot it sits in; it is identified by its dock and slot rather
 * than by its MAC id.
 */
public abstract class DockedShimmerDevice extends ShimmerDevice {

	private static final long serialVersionUID = 1L;

	protected DockedShimmerDevice(String dockId, int slotNumber, CommType commType) {
		super(dockId, slotNumber, commType);
	}
}
