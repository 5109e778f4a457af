package com.elvazo.license.admintools.devel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.labs64.netlicensing.domain.vo.SecurityMode;
import com.elvazo.licensing.LicenseContextHolder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.licensing.RefusingLicenseServer;

/** The development licence admin tool lists licences against the refusing licence server. */
class LauncherDevelConsensysPROLicensingAdminTest {

	@BeforeAll
	static void pointAtStandIn() throws Exception {
		RefusingLicenseServer.shared();
		// As AdminLauncher sets the context up before the tool is built
		LauncherDevelConsensysPROLicensingAdmin.context.setBaseUrl(LicenseContextHolder.getBaseUrl());
		LauncherDevelConsensysPROLicensingAdmin.context.setSecurityMode(SecurityMode.BASIC_AUTHENTICATION);
		LauncherDevelConsensysPROLicensingAdmin.context.setUsername("examplecorp");
		LauncherDevelConsensysPROLicensingAdmin.context.setPassword("<PASSWORD_1>");
	}

	@Test
	void refusedLicenceListIsReportedAsFailedUpdate() throws Exception {
		LauncherDevelConsensysPROLicensingAdmin admin = new LauncherDevelConsensysPROLicensingAdmin();
		admin.buildLayout();

		long end = System.currentTimeMillis() + 15000;
		while (admin.retrievalState == RetrievalStatus.RETRIEVAL_IN_PROGRESS && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(RetrievalStatus.RETRIEVAL_FAIL_UNKNOWN, admin.retrievalState);
		admin.dispose();
	}
}
