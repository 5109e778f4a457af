package com.elvazo.systemtrayapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensysApi.Abstract.AbstractConsensysApi;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import stubs.sensor.BluetoothSensorEmulator;

/**
 * The tray app starting on a desktop that has a system tray (the trayer panel on the test's X
 * display, e.g. under Xvfb): it puts its icon in the tray, with a menu for the Shimmer3 of the
 * Bluetooth ports; Start connects the sensor (an emulated one) and the menu shows the battery it
 * reads from the sensor while connecting.
 */
class LauncherConsensysSystemTrayTest {

	@Test
	void putsItsIconWithADeviceMenuInTheTrayAndStartShowsTheSensorsBattery() throws Exception {
		Path home = Files.createTempDirectory("tray-home");
		BluetoothSensorEmulator sensor = BluetoothSensorEmulator.start(home.resolve("tty").toString(), "--low-battery");
		Process tray = new ProcessBuilder("trayer", "--SetDockType", "true").redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		TrayIcon icon = null;
		try {
			long deadline = System.currentTimeMillis() + 10000;
			boolean ready = false;
			// The app exits the JVM when the desktop has no tray, so it is started only once the tray
			// takes icons: a probe icon is put in and taken out until that works.
			while (!ready && System.currentTimeMillis() < deadline) {
				try {
					TrayIcon probe = new TrayIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
					SystemTray.getSystemTray().add(probe);
					probe.setToolTip("probe");
					SystemTray.getSystemTray().remove(probe);
					ready = true;
				} catch (Exception e) {
					Thread.sleep(100);
				}
			}
			assertTrue(ready, "no system tray on the display");
			// trayer lays its panel out again after the first icon; the app's icon waits for that
			Thread.sleep(1000);
			int port;
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			System.setProperty("user.home", home.toString());
			System.setProperty("consensys.grpc.port", Integer.toString(port));
			System.setProperty("bluetooth.ports", sensor.getPortName() + "=Shimmer3-4F2A");

			SwingUtilities.invokeAndWait(new AppStarter());

			// The managers start one after the other on a thread of their own: the Bluetooth
			// manager's start puts up the icon and its menu, the gRPC server comes last.
			deadline = System.currentTimeMillis() + 10000;
			while (AbstractConsensysApi.grpcServer == null && System.currentTimeMillis() < deadline) {
				Thread.sleep(100);
			}
			TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
			assertEquals(1, icons.length);
			icon = icons[0];
			PopupMenu menu = icon.getPopupMenu();
			assertTrue(menu.getItem(0) instanceof Menu, menu.getItem(0).getLabel());
			assertEquals(sensor.getPortName(), menu.getItem(0).getName());
			assertEquals("Shimmer3-4F2A", menu.getItem(0).getLabel());
			Menu device = (Menu) menu.getItem(0);
			assertEquals("State: DISCONNECTED", item(device, "State: ").getLabel());

			// Start: the sensor's 3.5 V is 30 % (3.2 V empty, 4.2 V full)
			MenuItem start = item(device, "Start");
			SwingUtilities.invokeAndWait(() -> start.getActionListeners()[0].actionPerformed(new ActionEvent(start, ActionEvent.ACTION_PERFORMED, "Start")));
			MenuItem battery = item(device, "Battery: ");
			deadline = System.currentTimeMillis() + 15000;
			while (!"Battery: 30%".equals(battery.getLabel()) && System.currentTimeMillis() < deadline) {
				Thread.sleep(100);
			}
			assertEquals("Battery: 30%", battery.getLabel());
		} finally {
			if (icon != null) {
				SystemTray.getSystemTray().remove(icon);
			}
			tray.destroy();
			sensor.stop();
		}
	}

	/** The item of the device menu of the given name (the labels' names) or label. */
	private static MenuItem item(Menu device, String name) {
		for (int i = 0; i < device.getItemCount(); i++) {
			if (name.equals(device.getItem(i).getName()) || name.equals(device.getItem(i).getLabel())) {
				return device.getItem(i);
			}
		}
		throw new AssertionError(name);
	}
}
