/*
 * Identifies the device in a slot off the event thread for IdentifySlotListener, which marks the
 * panel busy before calling execute.
 */
package com.elvazo.gui;

import javax.swing.JMenuItem;
import javax.swing.SwingWorker;

import com.elvazo.driver.ShimmerDevice;

final class IdentifySlotWorker extends SwingWorker {
    private IdentifySlotListener slotListener;
    private JMenuItem menuItem;

    IdentifySlotWorker(IdentifySlotListener listener, JMenuItem menuItem) {
        this.slotListener = listener;
        this.menuItem = menuItem;
    }

	@Override
	protected final Object doInBackground() {
		ShimmerDevice device = (ShimmerDevice) this.slotListener.panel.dockManager.getSlotDeviceMap()
				.get(this.menuItem.getParent().getName());
		// A slot with no mapped device is skipped, and done still clears the busy state.
		if (device != null) {
			String status = "Identifying Slot " + this.menuItem.getParent().getName() + "..";
			MainWindow.logStatus(status);
			this.slotListener.panel.titleLabel.setText(status);
			// Runs on the worker thread, so the event thread stays free while the dock manager
			// identifies the device.
			this.slotListener.panel.dockManager.identifyDevice(device.deviceKey);
		}
		return null;
	}

	/** The panel stops showing that it waits once the slot is identified. */
	@Override
	protected final void done() {
		this.slotListener.panel.setBusy(false);
	}
}
