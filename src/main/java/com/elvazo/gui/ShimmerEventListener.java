package com.elvazo.gui;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.managers.serial.AbstractDockThread;
import com.elvazo.managers.serial.DockManager;

import javax.swing.SwingUtilities;

/**
 * Keeps the device manager panel in step with the devices: it waits for the messages of the
 * window's dock manager and Bluetooth manager and, for each one, redraws the device (when the
 * message carries one), the device table and the dock cards on the event thread; the dock cards
 * are built again when docks came or went or a dock is to be shown otherwise.
 */
final class ShimmerEventListener extends CallbackHandler {
	private final DeviceManagerPanel panel;
	/** The docks, each as the dock cards showed it (ready, busy or idle), when they were last built. */
	private String builtDocks = "";
	/** Whether another look at the docks shown as busy is queued. */
	private boolean recheckQueued = false;
	/** How long after a look at the docks shown as busy the next one comes, in ms. */
	private static final int RECHECK_MS = 500;

	ShimmerEventListener(DeviceManagerPanel panel) {
		this.panel = panel;
		DockManager dockManager = MainWindow.getDockManager();
		if (dockManager != null) {
			setWaitForData(dockManager);
		}
		BluetoothConnectionManager bluetoothManager = MainWindow.getBluetoothManager();
		if (bluetoothManager != null) {
			setWaitForData(bluetoothManager);
		}
	}

	@Override
	protected final void processMsgFromCallback(final CallbackEnvelope msg) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				refreshDockCards();
				if (msg.payload instanceof ShimmerDevice) {
					panel.updateDevice((ShimmerDevice) msg.payload);
				}
				panel.refreshDeviceTable();
				panel.updateDockCards();
			}
		});
	}

	/**
	 * Builds the dock cards again when the docks changed. A dock turns ready without a message, so
	 * while a dock is shown as busy this looks again shortly.
	 */
	private void refreshDockCards() {
		DockManager dockManager = MainWindow.getDockManager();
		if (dockManager == null) {
			return;
		}
		StringBuilder docks = new StringBuilder();
		boolean waiting = false;
		for (AbstractDockThread dock : dockManager.getDocks().values()) {
			// the dock cards show a dock not initialised as busy while any dock is busy
			String shown = dock.initialised ? "ready" : dockManager.isBusy() ? "busy" : "idle";
			waiting |= shown.equals("busy");
			docks.append(dock.dockId).append(shown).append(',');
		}
		if (!docks.toString().equals(builtDocks)) {
			builtDocks = docks.toString();
			panel.parent.dockPanel.update(dockManager);
			panel.updateLabels();
		}
		if (waiting && !recheckQueued) {
			recheckQueued = true;
			javax.swing.Timer recheck = new javax.swing.Timer(RECHECK_MS, event -> {
				recheckQueued = false;
				refreshDockCards();
			});
			recheck.setRepeats(false);
			recheck.start();
		}
	}
}
