/*
 * Tests LicenseActivationDialog against the shared RefusingLicenseServer, with user.home pointed
 * at the class's temp directory for every test and put back afterwards. Each test sets an edition
 * and calls initDirectories before it builds a dialog that is never shown. It then calls a
 * validation method directly or presses the activate button with a mouse event. The checks read
 * activationState, whether a licence file exists, and the server's request log. findButtons walks
 * the component tree by component name, and awaitMessage polls for the modal message box.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.licensing.LicenseHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.licensing.RefusingLicenseServer;

/**
 * The licence dialog refuses a trial and a licence key that the licence server refuses, and
 * rejects an empty licence key without asking the server.
 */
class LicenseActivationDialogTest {

	@TempDir
	static Path home;
	/**
	 * One server for the class; its request log grows across tests, so counts must be taken
	 * relative to a moment in a test.
	 */
	private static RefusingLicenseServer server;
	/**
	 * The user.home in force before the class, put back by restoreHome.
	 */
	private static String userHome;
	/** Never shown, and never disposed: closing a dialog of all products ends the program. */
	private LicenseActivationDialog dialog;

	@BeforeAll
	static void pointAtStandIn() throws Exception {
		server = RefusingLicenseServer.shared();
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
	}

	@AfterAll
	static void restoreHome() {
		System.setProperty("user.home", userHome);
	}

	@Test
	void refusedTrialIsShownAsExpiredAndNoLicenceIsWritten() {
		// The edition is set before initDirectories, so the licence path checked below belongs to
		// this edition.
		AppConstants.setEdition(ConsensysEdition.ConsensysPro);
		AppConstants.initDirectories();
		// Not the first licence dialog of the run: the start's is built before the main window's
		new LicenseActivationDialog(true, false, null);
		dialog = new LicenseActivationDialog(true, false, null);

		// A refused evaluation goes to the trial-expired state and sets the static trialDisabled
		// flag.
		dialog.validateEvaluationLicense("ConsensysPRO");

		assertEquals(ActivationState.ACTIVATION_FAIL_TRIAL_EXPIRED, dialog.activationState);
		assertTrue(LicenseHelper.trialDisabled);
		// The one trial button of the card no longer starts a trial
		List<JButton> trialButtons = findButtons(dialog.getContentPane(), LicenseActivationDialog.trialButtonText, new ArrayList<JButton>());
		assertEquals(1, trialButtons.size());
		// The button stays, but with no ActivationButtonMouseListener attached, so pressing it
		// starts nothing.
		assertFalse(Arrays.stream(trialButtons.get(0).getMouseListeners()).anyMatch(l -> l instanceof ActivationButtonMouseListener));
		assertFalse(new File(AppConstants.licenseFilePath).exists());
		// Some request must be a POST to a licensee validate path; the log is printed if none is.
		assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /core/v2/rest/licensee/") && r.contains("/validate")),
				server.requests().toString());
	}

	@Test
	void emptyLicenceKeyIsRejectedBeforeAnyCallToTheLicenceServer() throws Exception {
		AppConstants.setEdition(ConsensysEdition.NeuroLynQ);
		AppConstants.initDirectories();
		dialog = new LicenseActivationDialog(true, false, null);
		JButton activate = findButton(dialog.getContentPane(), LicenseActivationDialog.activateButtonText);
		// Counted before the press, since the shared log already holds other tests' requests.
		int requestsBefore = server.requests().size();

		// Pressed as the user presses it; the refusal is a modal message on the event thread
		SwingUtilities.invokeLater(() -> activate.dispatchEvent(new MouseEvent(activate, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		// The refusal shows as a modal box on the event thread, so it is found by polling the open
		// windows.
		JOptionPane message = awaitMessage();
		assertNotNull(message, "no message about the key");
		assertEquals("License key must be " + LicenseActivationDialog.licenseKeyLength + " characters!", message.getMessage());
		// Setting the value closes the modal box and frees the event thread held by the press.
		SwingUtilities.invokeAndWait(() -> message.setValue(JOptionPane.OK_OPTION));

		assertEquals(ActivationState.ACTIVATION_IDLE, dialog.activationState);
		// An unchanged count shows that the key was rejected before any request was sent.
		assertEquals(requestsBefore, server.requests().size(), server.requests().toString());
	}

	@Test
	void unknownLicenceKeyIsRefusedAndNoLicenceIsWritten() {
		AppConstants.setEdition(ConsensysEdition.NeuroLynQ);
		AppConstants.initDirectories();
		dialog = new LicenseActivationDialog(true, false, null);

		// Called on the test thread, and the state is read straight after it with no wait.
		dialog.validateSubscriptionAndFloatingLicense("ABCDEFGHI");

		assertEquals(ActivationState.ACTIVATION_FAIL_INVALID_LICENSE, dialog.activationState);
		assertFalse(new File(AppConstants.licenseFilePath).exists());
	}

	private static JButton findButton(Container container, String name) {
		List<JButton> buttons = findButtons(container, name, new ArrayList<JButton>());
		// The first match in depth-first order, or null when none has the name.
		return buttons.isEmpty() ? null : buttons.get(0);
	}

	/**
	 * Depth-first search: a JButton with the name is added and not searched into, while every
	 * other container is searched, including buttons with another name. The list passed in gathers
	 * the matches and is returned.
	 */
	private static List<JButton> findButtons(Container container, String name, List<JButton> found) {
		for (Component component : container.getComponents()) {
			if (component instanceof JButton && name.equals(component.getName())) {
				found.add((JButton) component);
			} else if (component instanceof Container) {
				findButtons((Container) component, name, found);
			}
		}
		return found;
	}

	/**
	 * Polls every 50 ms for up to 10 s for a showing JDialog whose content pane starts with a
	 * JOptionPane, and returns that pane, or null on timeout.
	 */
	private static JOptionPane awaitMessage() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()
						&& ((JDialog) window).getContentPane().getComponentCount() > 0
						&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
					return (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
				}
			}
			Thread.sleep(50);
		}
		return null;
	}
}
