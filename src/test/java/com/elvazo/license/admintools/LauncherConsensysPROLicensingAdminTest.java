/*
 * Builds the admin tool against the refusing licence server and checks two things: listing
 * licences and generating a key both end in RETRIEVAL_FAIL_UNKNOWN, and the expected request
 * reached the server. The static context gets its base URL and credentials once, before any tool
 * is built. Each test creates its own tool, and close disposes it afterwards.
 */
package com.elvazo.license.admintools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.labs64.netlicensing.domain.vo.SecurityMode;
import com.elvazo.licensing.LicenseContextHolder;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.licensing.RefusingLicenseServer;

/** The licence admin tool lists and generates licences against the refusing licence server. */
class LauncherConsensysPROLicensingAdminTest {

	/**
	 * The server is shared and keeps a log of every request, so tests search that log for a
	 * matching request instead of counting from an empty log.
	 */
	private static RefusingLicenseServer server;
	private LauncherConsensysPROLicensingAdmin admin;

	@BeforeAll
	static void pointAtStandIn() throws Exception {
		server = RefusingLicenseServer.shared();
		// As AppStarter sets the context up before the tool is built
		LauncherConsensysPROLicensingAdmin.context.setBaseUrl(LicenseContextHolder.getBaseUrl());
		// Basic authentication with fixed credentials; the server refuses the request whatever is
		// sent.
		LauncherConsensysPROLicensingAdmin.context.setSecurityMode(SecurityMode.BASIC_AUTHENTICATION);
		LauncherConsensysPROLicensingAdmin.context.setUsername("prod-user");
		LauncherConsensysPROLicensingAdmin.context.setPassword("YOUR_PROD_PASSWORD");
	}

	@AfterEach
	void close() {
		admin.dispose();
	}

	@Test
	void refusedLicenceListIsReportedAsFailedUpdate() throws Exception {
		admin = new LauncherConsensysPROLicensingAdmin();
		// The list retrieval can still be running when this returns, which is why the test waits
		// for the state to leave IN_PROGRESS.
		admin.buildLicenseUi();

		awaitEndOfRetrieval();
		assertEquals(RetrievalState.RETRIEVAL_FAIL_UNKNOWN, admin.retrievalState);
		// The trailing space in the prefix matches exactly the licensee path and not longer paths
		// under it; the whole log is the failure message.
		assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /core/v2/rest/licensee ")), server.requests().toString());
	}

	@Test
	void refusedLicenceKeyGenerationIsReportedAndShowsNoKey() throws Exception {
		admin = new LauncherConsensysPROLicensingAdmin();
		admin.accountNameField.setText("Test account");
		admin.purchaserField.setText("Purchaser");
		admin.emailField.setText("buyer@test.example");
		admin.priceField.setText("$1");
		admin.activationsSpinner.setText("2");
		admin.daysSpinner.setText("30");
		JButton generate = new JButton("Generate License Key");

		// Calls the listener directly with a null event, so generation runs on this thread and its
		// state can be checked at once, with no wait.
		new LicenseeSubmitListener(admin, generate).mouseClicked(null);

		assertEquals(RetrievalState.RETRIEVAL_FAIL_UNKNOWN, admin.retrievalState);
		// An empty key field shows that no key was displayed after the refusal.
		assertEquals("", admin.licenseKeyField.getText());
		assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /core/v2/rest/licensee ") && r.contains("name=Test account")),
				server.requests().toString());
	}

	/**
	 * Polls every 50 ms for at most 15 s and returns quietly on timeout, leaving the assertion to
	 * report a state still in progress.
	 */
	private void awaitEndOfRetrieval() throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (admin.retrievalState == RetrievalState.RETRIEVAL_IN_PROGRESS && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}
}
