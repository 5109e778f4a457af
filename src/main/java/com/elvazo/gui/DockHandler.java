package com.elvazo.gui;

import com.elvazo.driver.ShimmerDevice;
import com.elvazo.renderedSlotsAndDocks.RenderedSlot;

/**
 * Receives the slots and devices picked on the dock cards and passes them to the devices panel:
 * a picked slot toggles its selection, a picked device is bound to its slot again.
 */
public final class DockHandler implements SlotSelectionCallback {

	private final DeviceManagerPanel panel;

	public DockHandler(DeviceManagerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void slotSelected(RenderedSlot slot) {
		panel.toggleDock(slot);
	}

	@Override
	public void deviceSelected(ShimmerDevice device) {
		panel.updateDevice(device);
	}
}
