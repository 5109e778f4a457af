package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.driverUtilitiesClosed.AccessLevel;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import stubs.licensing.RefusingLicenseServer;

/** The licence manager finds no licence for a key the licence-session service does not know. */
class LicenseManagerDialogTest {

	private AccessLevel before;

	@AfterEach
	void restore() {
		AppUtils.accessLevel = before;
		AppUtils.updateAccessFlags();
	}

	@Test
	void unknownLicenceKeyIsReportedAsNotFound() throws Exception {
		RefusingLicenseServer server = RefusingLicenseServer.shared();
		// Outside internal mode a key that is not found ends the program
		before = AppUtils.accessLevel;
		AppUtils.accessLevel = AccessLevel.INTERNAL;
		AppUtils.updateAccessFlags();
		LicenseManagerDialog dialog = new LicenseManagerDialog();

		dialog.showLicenseDetails("ABCDEFGHI");

		long end = System.currentTimeMillis() + 15000;
		while (dialog.retrievalState == LicenseStatus.ACTIVATION_RETRIEVAL_IN_PROGRESS && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(LicenseStatus.ACTIVATION_RETRIEVAL_FAIL_LICENSE_NOT_FOUND, dialog.retrievalState);
		assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /sessions")), server.requests().toString());
	}
}
