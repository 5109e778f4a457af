/*
 * Runs the wired test chosen from a slot's connect menu: the menu label picks a UartCommand from
 * the test registry, and the menu hierarchy picks the slot's device. Base devices run the test
 * through the dock's basic connection with the slot number, and a basic dock runs it through its
 * dock thread's comms. Either way a log dialog is opened and a listener streams test messages into
 * it. The test runs on a new thread with autoRefresh false, which the log window's close handler
 * reads to refuse closing. Other device types get nothing.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.elvazo.comms.wiredProtocol.UartCommand;
import com.elvazo.comms.wiredProtocol.TestRegistry;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.managers.serial.BasicConnection;
import com.elvazo.managers.serial.ShimmerDeviceThread;

final class ConnectActionListener implements ActionListener {

	/**
	 * Key into TestRegistry.commandsByName; it is also printed when the action fires.
	 */
	private String testName;
	final DockCardPanel panel;

	ConnectActionListener(DockCardPanel panel, String label) {
		this.panel = panel;
		this.testName = label;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		UartCommand uartCommand = (UartCommand) TestRegistry.commandsByName.get(testName);
		System.out.println("Selected: " + this.testName);

		JMenuItem launchTestButton = (JMenuItem) event.getSource();
		JPopupMenu popup = (JPopupMenu) launchTestButton.getParent();
		JMenu connectMenu = (JMenu) popup.getInvoker();
		// The slot key is the name of the parent of the menu that opened the popup holding the
		// clicked item.
		ShimmerDevice shimmerDevice = (ShimmerDevice) this.panel.dockManager.getSlotDeviceMap()
				.get(connectMenu.getParent().getName());

		if (shimmerDevice.deviceType == DeviceType.BASE15 || shimmerDevice.deviceType == DeviceType.BASE6) {
			BasicConnection connection = this.panel.dockManager.getBasicConnection(shimmerDevice.dockId);

			// Opened before the listener is registered and the test thread starts, so the log is
			// up before any test message arrives.
			panel.openTestLogDialog();

			connection.comms.addListener(new ShimmerConnectListener(ConnectActionListener.this));

			// The test blocks, so it runs on its own thread. On every outcome, including
			// exceptions, autoRefresh returns to true and the test frame is re-enabled; a
			// failure also closes the log and shows the failure dialog.
			new Thread(() -> {
				try {
					panel.autoRefresh = false;

					// Blocks until the test ends; false means the tests failed, and the passing
					// path leaves the log dialog open.
					boolean bCommsTestsPassed = connection.runTest(shimmerDevice.slotNumber, uartCommand);

					if (!bCommsTestsPassed) {
						ConnectActionListener.this.panel.autoRefresh = true;
						MainWindow.testFrame.setEnabled(true);
						ConnectActionListener.this.panel.logDialog.dispose();

						DockCardPanel.showTestFailedDialog(MainWindow.testFrame);
						return;
					}

					ConnectActionListener.this.panel.autoRefresh = true;

					MainWindow.testFrame.setEnabled(true);

				} catch (Exception e) {
					e.printStackTrace();
					ConnectActionListener.this.panel.logDialog.dispose();
					ConnectActionListener.this.panel.autoRefresh = true;

					MainWindow.testFrame.setEnabled(true);

					DockCardPanel.showTestFailedDialog(MainWindow.testFrame);
				}

			}
			).start();

		} else if (shimmerDevice.deviceType == DeviceType.BASICDOCK) {

			// The basic dock is reached through its dock thread, and its runTest takes no slot
			// number.
			ShimmerDeviceThread deviceThread = this.panel.dockManager.getDockThread(shimmerDevice.dockId);

			panel.openTestLogDialog();

			deviceThread.comms.addListener(new BasicDockConnectListener(ConnectActionListener.this));

			// Same steps as the base path, including how exceptions close the log and show the
			// failure dialog.
			new Thread(() -> {
				try {
					panel.autoRefresh = false;
					boolean bCommsTestPassed = deviceThread.comms.runTest(uartCommand);

					if (!bCommsTestPassed) {
						ConnectActionListener.this.panel.autoRefresh = true;
						MainWindow.testFrame.setEnabled(true);
						ConnectActionListener.this.panel.logDialog.dispose();

						DockCardPanel.showTestFailedDialog(MainWindow.testFrame);
						return;
					}

					ConnectActionListener.this.panel.autoRefresh = true;

					MainWindow.testFrame.setEnabled(true);

				} catch (Exception e) {
					e.printStackTrace();
					ConnectActionListener.this.panel.logDialog.dispose();
					ConnectActionListener.this.panel.autoRefresh = true;

					MainWindow.testFrame.setEnabled(true);

					DockCardPanel.showTestFailedDialog(MainWindow.testFrame);
				}
			}).start();
        }
    }
}
