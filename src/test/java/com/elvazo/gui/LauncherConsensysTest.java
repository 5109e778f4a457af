package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.settings.SettingsXml;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.licensing.RefusingLicenseServer;

/**
 * A start of the licensed edition waits behind the licence dialog while no licence is valid, and a
 * stored licence past its offline period is validated again at the licence server, which refuses it.
 */
class LauncherConsensysTest {

	@TempDir
	Path home;

	@Test
	void startWaitsBehindLicenceDialogWhileNoLicenceIsValid() throws Exception {
		RefusingLicenseServer.shared();
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		try {
			startBehindLicenceDialog();
		} finally {
			System.setProperty("user.home", userHome);
		}
	}

	@Test
	void storedLicencePastItsOfflinePeriodIsValidatedAgainAndTheRefusalKeepsTheStartBehindTheDialog() throws Exception {
		RefusingLicenseServer server = RefusingLicenseServer.shared();
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		try {
			chooseWorkspace();
			// The licence file as the licence dialog writes it on activation: a 30-day subscription
			// (8 offline units, 2 warnings allowed), its 8 units used up and both warnings skipped.
			new LicenseActivationDialog(true, false, null).saveLicense("ABCDEFGHI", "30", "45", "8", "2", false);
			Set<Window> earlier = new HashSet<Window>(Arrays.asList(Window.getWindows()));

			Thread start = new Thread(() -> LauncherConsensys.main(new String[] { ConsensysEdition.NeuroLynQ.toString() }));
			start.setDaemon(true);
			start.start();
			LicenseActivationDialog dialog = awaitLicenceDialog(earlier);
			assertNotNull(dialog, "no licence dialog shown");
			long end = System.currentTimeMillis() + 15000;
			while (dialog.activationState != ActivationState.ACTIVATION_FAIL_INVALID_LICENSE && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}

			// Neither SKIP nor VALIDATE is offered: the stored key went to the licence server
			assertEquals(ActivationState.ACTIVATION_FAIL_INVALID_LICENSE, dialog.activationState);
			assertTrue(server.requests().contains("POST " + RefusingLicenseServer.SESSION_PATH + " {licenseeNumber=ABCDEFGHI}"),
					server.requests().toString());
			assertTrue(start.isAlive());
			for (Window window : Window.getWindows()) {
				assertFalse(window instanceof MainFrame && window.isShowing(), "main window shown without a licence");
			}
		} finally {
			System.setProperty("user.home", userHome);
		}
	}

	/** A workspace chosen at an earlier start, so that a start of the licensed edition does not ask for one. */
	private void chooseWorkspace() {
		AppConstants.setEdition(ConsensysEdition.NeuroLynQ);
		AppConstants.initDirectories();
		File workspace = home.resolve("workspace").toFile();
		assertTrue(workspace.mkdirs());
		File settings = new File(AppConstants.settingsXmlPath);
		SettingsXml.addDefaultConsensysRoot(new LinkedHashMap(), settings.getParent(), settings.getName(), workspace.getAbsolutePath());
	}

	private void startBehindLicenceDialog() throws Exception {
		chooseWorkspace();
		Set<Window> earlier = new HashSet<Window>(Arrays.asList(Window.getWindows()));

		Thread start = new Thread(() -> LauncherConsensys.main(new String[] { ConsensysEdition.NeuroLynQ.toString() }));
		start.setDaemon(true);
		start.start();
		LicenseActivationDialog dialog = awaitLicenceDialog(earlier);
		assertNotNull(dialog, "no licence dialog shown");
		// The dialog stays open: closing it ends the program, hiding it lets the start go on.
		SwingUtilities.invokeAndWait(() -> dialog.validateSubscriptionAndFloatingLicense("ABCDEFGHI"));

		assertEquals(ActivationState.ACTIVATION_FAIL_INVALID_LICENSE, dialog.activationState);
		assertTrue(start.isAlive());
		for (Window window : Window.getWindows()) {
			assertFalse(window instanceof MainFrame && window.isShowing(), "main window shown without a licence");
		}
	}

	/** @return the licence dialog the start shows, not one an earlier start of this JVM left open */
	private static LicenseActivationDialog awaitLicenceDialog(Set<Window> earlier) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				if (window instanceof LicenseActivationDialog && window.isShowing() && !earlier.contains(window)) {
					return (LicenseActivationDialog) window;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}
}
