/*
 * Starts the program once for the whole class through its launcher, in the default edition, with
 * settings already written to a fresh temporary home, and polls up to 15 seconds until the main
 * frame is visible. All the tests share that window. The start test checks the edition, the
 * workspace, the absence of a new licence dialog and card switching; the other tests drive the
 * notifications and licence dialogs, and close each one in a finally block. The frame is disposed
 * after all tests have run.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JTextField;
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
	/**
	 * Filled before the launch, so that a licence dialog another test left showing does not fail
	 * the start test's check.
	 */
	private static final java.util.Set<Window> earlierWindows = new java.util.HashSet<Window>();

	@BeforeAll
	static void startTheProgram() throws Exception {
		// Windows other tests of this JVM left open are not this start's.
		earlierWindows.addAll(java.util.Arrays.asList(Window.getWindows()));
		// Obtained before the launch, because the upgrade test reads the requests received by this
		// same shared instance.
		RefusingLicenseServer.shared();
		home = Files.createTempDirectory("r3i-home");
		// A workspace chosen at an earlier start, and no update check, so that this start asks nothing
		workspace = GuiTestSupport.writeSettings(home, ConsensysEdition.Consensys, java.util.Collections.emptyMap());
		GuiTestSupport.launch(() -> LauncherConsensys.main(new String[0]));

		long deadline = System.currentTimeMillis() + 15000;
		// The loop ends at the deadline without failing; the start test's first assertions report
		// a frame that never came up.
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
		// An unknown card name leaves the active card as it was.
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard("No Such Card"));
		assertEquals(MainWindow.SETUP_CARD, MainWindow.activeCardName);
		// Puts the home card back, so the other tests, which share this window, start from it.
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.HOME_CARD));
	}

	@Test
	void anUpdateNotificationIsListedInTheNotificationsDialog() throws Exception {
		MainWindow window = MainWindow.getInstance();
		// Cleared first so that the dialog lists only the entry put in under key 2.
		MainWindow.notifications.clear();
		MainWindow.notifications.put(2, new NotificationEntry("Application Update Available!", window.updateIcon,
				new String[] {"Fix A", "Fix B"}, new String[] {"download zip", "visit website"}));

		SwingUtilities.invokeAndWait(() -> window.showNotifications());
		try {
			assertTrue(window.notificationDialog.isVisible());
			assertTrue(GuiTestSupport.hasLabel(window.notificationDialog.getContentPane(), "Application Update Available!"));
			assertTrue(GuiTestSupport.hasLabel(window.notificationDialog.getContentPane(), "Fix B"));
			assertTrue(GuiTestSupport.hasLabel(window.notificationDialog.getContentPane(), "download zip"));
		} finally {
			// Closed in finally so that a failed check does not leave the dialog open for the
			// other tests.
			SwingUtilities.invokeAndWait(() -> window.onNotificationsClosed());
		}
		assertTrue(!window.notificationDialog.isVisible());
	}

	@Test
	void theUpgradeButtonShowsTheRefusedTrialAndTheWayOnIsTheLicenceKey() throws Exception {
		RefusingLicenseServer server = RefusingLicenseServer.shared();
		MainWindow window = MainWindow.getInstance();
		assertNotNull(window.upgradeButton, "no upgrade button in the basic edition");
		LicenseActivationDialog dialog = window.licenseDialog;

		// The dialog is modal: the press returns once it is closed
		SwingUtilities.invokeLater(() -> press(window.upgradeButton));
		long end = System.currentTimeMillis() + 15000;
		while (!dialog.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		try {
			assertTrue(dialog.isShowing(), "no licence dialog");
			// A refused validation leaves the dialog in the expired-trial state, and the server
			// must have received a validate request for the ConsensysPRO product.
			assertEquals(ActivationState.ACTIVATION_FAIL_TRIAL_EXPIRED, dialog.activationState);
			assertTrue(server.requests().stream().anyMatch(r -> r.contains("/validate") && r.contains("productNumber=ConsensysPRO")),
					server.requests().toString());

			// A press on the refusal puts the card back; its other button asks for a licence key
			SwingUtilities.invokeAndWait(() -> press(GuiTestSupport.find(dialog.getContentPane(), c -> Arrays.stream(c.getMouseListeners())
					.anyMatch(l -> l instanceof ClickToHideListener))));
			assertEquals(ActivationState.ACTIVATION_IDLE, dialog.activationState);
			SwingUtilities.invokeAndWait(() -> press(GuiTestSupport.find(dialog.getContentPane(), c -> "ENTER LICENSE KEY".equals(c.getName()))));
			assertNotNull(GuiTestSupport.find(dialog.getContentPane(), c -> c instanceof JTextField && LicenseActivationDialog.licenseKeyPrompt.equals(c.getName())));
			assertNotNull(GuiTestSupport.find(dialog.getContentPane(), c -> LicenseActivationDialog.activateButtonText.equals(c.getName())));
		} finally {
			// Closing the dialog opened from the main window only hides it
			SwingUtilities.invokeAndWait(() -> dialog.dispose());
		}
		assertTrue(MainWindow.frame.isVisible());
	}

	private static void press(Component component) {
		// Goes through dispatchEvent, which delivers the press to the component's listeners on the
		// calling thread.
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false,
				MouseEvent.BUTTON1));
	}

}
