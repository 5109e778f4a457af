/*
 * Calls startStreaming on each selected Bluetooth device in turn. A failure is logged for that
 * device, and the loop goes on, so one device's error does not stop the rest from starting.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.core.ShimmerException;
import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Starts streaming on the selected Bluetooth devices that are connected.
 */
final class StartStreamingListener implements ActionListener {
	private LauncherConsensysApi launcher;

	StartStreamingListener(LauncherConsensysApi launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		List<ShimmerDevice> devices = this.launcher.getSelectedBtDevices();
		for (ShimmerDevice device : devices) {
			try {
				device.startStreaming();
			} catch (ShimmerException e) {
				// The log line is the device's unique id, a colon, then the exception message.
				LauncherConsensysApi.log(device.getUniqueId() + ": " + e.getMessage());
			}
		}
	}
}
