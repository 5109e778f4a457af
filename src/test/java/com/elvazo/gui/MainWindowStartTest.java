package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.settings.SettingEntry;
import com.elvazo.settings.SettingsXml;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.licensing.RefusingLicenseServer;

/**
 * The main window, started as the program starts (LauncherConsensys.main, behind its licence
 * check, with the licence services pointed at the refusing stand-in) in the default edition, which
 * needs no licence, with a workspace chosen at an earlier start.
 */
class MainWindowStartTest {

	private static Path home;
	private static Path workspace;
	private static final java.util.Set<Window> earlierWindows = new java.util.HashSet<Window>();

	@BeforeAll
	static void startTheProgram() throws Exception {
		// Windows other tests of this JVM left open are not this start's.
		earlierWindows.addAll(java.util.Arrays.asList(Window.getWindows()));
		RefusingLicenseServer.shared();
		home = Files.createTempDirectory("r3i-home");
		System.setProperty("user.home", home.toString());
		// A workspace chosen at an earlier start, and no update check, so that this start asks nothing
		AppConstants.setEdition(ConsensysEdition.Consensys);
		AppConstants.initDirectories();
		workspace = Files.createDirectory(home.resolve("workspace"));
		File settingsFile = new File(AppConstants.settingsXmlPath);
		LinkedHashMap settings = new LinkedHashMap();
		settings.put("cbxAutoCheckUpdates", new SettingEntry("JCheckBox", "false", null));
		SettingsXml.addDefaultConsensysRoot(settings, settingsFile.getParent(), settingsFile.getName(), workspace.toString());

		Thread start = new Thread(() -> LauncherConsensys.main(new String[0]));
		start.setDaemon(true);
		start.start();

		long deadline = System.currentTimeMillis() + 15000;
		while ((MainWindow.frame == null || !MainWindow.frame.isVisible()) && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
	}

	@AfterAll
	static void closeTheWindow() throws Exception {
		if (MainWindow.frame != null) {
			SwingUtilities.invokeAndWait(() -> MainWindow.frame.dispose());
		}
	}

	@Test
	void theWindowComesUpWithoutALicenceDialogOnTheHomeCardOfTheChosenWorkspaceAndSwitchesCards() throws Exception {
		assertNotNull(MainWindow.getInstance(), "no main window");
		assertTrue(MainWindow.frame.isVisible());
		assertEquals(ConsensysEdition.Consensys, AppConstants.APP_TYPE);
		for (Window window : Window.getWindows()) {
			assertFalse(window instanceof LicenseActivationDialog && window.isShowing() && !earlierWindows.contains(window),
					"licence dialog shown for the basic edition");
		}
		assertTrue(MainWindow.getInstance().startupReady);
		assertEquals(workspace.toFile().getAbsolutePath(), AppConstants.workspaceRoot);
		assertEquals(MainWindow.HOME_CARD, MainWindow.activeCardName);

		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.SETUP_CARD));
		assertEquals(MainWindow.SETUP_CARD, MainWindow.activeCardName);
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard("No Such Card"));
		assertEquals(MainWindow.SETUP_CARD, MainWindow.activeCardName);
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.HOME_CARD));
	}

	@Test
	void anUpdateNotificationIsListedInTheNotificationsDialog() throws Exception {
		MainWindow window = MainWindow.getInstance();
		MainWindow.notifications.clear();
		MainWindow.notifications.put(2, new NotificationEntry("Application Update Available!", window.updateIcon,
				new String[] {"Fix A", "Fix B"}, new String[] {"download zip", "visit website"}));

		SwingUtilities.invokeAndWait(() -> window.showNotifications());
		try {
			assertTrue(window.notificationDialog.isVisible());
			assertTrue(hasLabel(window.notificationDialog.getContentPane(), "Application Update Available!"));
			assertTrue(hasLabel(window.notificationDialog.getContentPane(), "Fix B"));
			assertTrue(hasLabel(window.notificationDialog.getContentPane(), "download zip"));
		} finally {
			SwingUtilities.invokeAndWait(() -> window.onNotificationsClosed());
		}
		assertTrue(!window.notificationDialog.isVisible());
	}

	private static boolean hasLabel(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof JLabel && text.equals(((JLabel) component).getText())) {
				return true;
			}
			if (component instanceof Container && hasLabel((Container) component, text)) {
				return true;
			}
		}
		return false;
	}
}
