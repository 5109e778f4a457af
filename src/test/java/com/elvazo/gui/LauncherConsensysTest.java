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
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.licensing.RefusingLicenseServer;

/** A start of the licensed edition waits behind the licence dialog while no licence is valid. */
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

	private void startBehindLicenceDialog() throws Exception {
		// A workspace chosen at an earlier start, so that this start does not ask for one
		AppConstants.setEdition(ConsensysEdition.NeuroLynQ);
		AppConstants.initDirectories();
		File workspace = home.resolve("workspace").toFile();
		assertTrue(workspace.mkdirs());
		File settings = new File(AppConstants.settingsXmlPath);
		SettingsXml.addDefaultConsensysRoot(new LinkedHashMap(), settings.getParent(), settings.getName(), workspace.getAbsolutePath());

		Thread start = new Thread(() -> LauncherConsensys.main(new String[] { ConsensysEdition.NeuroLynQ.toString() }));
		start.setDaemon(true);
		start.start();
		LicenseActivationDialog dialog = awaitLicenceDialog();
		assertNotNull(dialog, "no licence dialog shown");
		// The dialog stays open: closing it ends the program, hiding it lets the start go on.
		dialog.validateSubscriptionAndFloatingLicense("ABCDEFGHI");

		assertEquals(ActivationState.ACTIVATION_FAIL_INVALID_LICENSE, dialog.activationState);
		assertTrue(start.isAlive());
		for (Window window : Window.getWindows()) {
			assertFalse(window instanceof MainFrame && window.isShowing(), "main window shown without a licence");
		}
	}

	private static LicenseActivationDialog awaitLicenceDialog() throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				if (window instanceof LicenseActivationDialog && window.isShowing()) {
					return (LicenseActivationDialog) window;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}
}
