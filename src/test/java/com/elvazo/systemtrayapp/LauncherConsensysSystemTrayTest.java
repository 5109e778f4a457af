package com.elvazo.systemtrayapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensysApi.Abstract.AbstractConsensysApi;

import java.awt.Menu;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The tray app starting on a desktop that has a system tray (the trayer panel on the test's X
 * display, e.g. under Xvfb): it puts its icon in the tray, with a menu for the Shimmer3 of the
 * Bluetooth ports.
 */
class LauncherConsensysSystemTrayTest {

	@Test
	void putsItsIconWithADeviceMenuInTheTray() throws Exception {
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
			System.setProperty("user.home", Files.createTempDirectory("tray-home").toString());
			System.setProperty("consensys.grpc.port", Integer.toString(port));
			System.setProperty("bluetooth.ports", "/dev/rfcomm7=Shimmer3-4F2A");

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
			assertEquals("/dev/rfcomm7", menu.getItem(0).getName());
			assertEquals("Shimmer3-4F2A", menu.getItem(0).getLabel());
			Menu device = (Menu) menu.getItem(0);
			String state = null;
			for (int i = 0; i < device.getItemCount(); i++) {
				if ("State: ".equals(device.getItem(i).getName())) {
					state = device.getItem(i).getLabel();
				}
			}
			assertEquals("State: DISCONNECTED", state);
		} finally {
			if (icon != null) {
				SystemTray.getSystemTray().remove(icon);
			}
			tray.destroy();
		}
	}
}
