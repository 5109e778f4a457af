package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.licensing.LicenseHelper;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.licensing.RefusingLicenseServer;

/** The licence dialog refuses a trial and a licence key that the licence server refuses. */
class LicenseActivationDialogTest {

	@TempDir
	static Path home;
	private static RefusingLicenseServer server;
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
		AppConstants.setEdition(ConsensysEdition.ConsensysPro);
		AppConstants.initDirectories();
		dialog = new LicenseActivationDialog(true, false, null);

		dialog.validateEvaluationLicense("ConsensysPRO");

		assertEquals(ActivationState.ACTIVATION_FAIL_TRIAL_EXPIRED, dialog.activationState);
		assertTrue(LicenseHelper.trialDisabled);
		assertFalse(new File(AppConstants.licenseFilePath).exists());
		assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /core/v2/rest/licensee/") && r.contains("/validate")),
				server.requests().toString());
	}

	@Test
	void unknownLicenceKeyIsRefusedAndNoLicenceIsWritten() {
		AppConstants.setEdition(ConsensysEdition.NeuroLynQ);
		AppConstants.initDirectories();
		dialog = new LicenseActivationDialog(true, false, null);

		dialog.validateSubscriptionAndFloatingLicense("ABCDEFGHI");

		assertEquals(ActivationState.ACTIVATION_FAIL_INVALID_LICENSE, dialog.activationState);
		assertFalse(new File(AppConstants.licenseFilePath).exists());
	}
}
