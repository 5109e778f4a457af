/*
 * Checks the development admin tool against the refusing licence server. Building its layout
 * starts a licence-list retrieval that must end in RETRIEVAL_FAIL_UNKNOWN. Clicking the window's
 * refresh button must send another list request. The static context gets its URL and credentials
 * once, before any tool is built. Helpers poll the retrieval state, count list requests in the
 * server's shared log, and search the component tree for a button by its label.
 */
package com.elvazo.license.admintools.devel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.labs64.netlicensing.domain.vo.SecurityMode;
import com.elvazo.licensing.LicenseContextHolder;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.licensing.RefusingLicenseServer;

/** The development licence admin tool lists licences against the refusing licence server. */
class LauncherDevelConsensysPROLicensingAdminTest {

	@BeforeAll
	static void pointAtStandIn() throws Exception {
		// Called only so the shared server runs before the context points at its base URL.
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

		// Waits up to 15 s, 50 ms at a time, for the retrieval started by buildLayout to leave
		// IN_PROGRESS.
		long end = System.currentTimeMillis() + 15000;
		while (admin.retrievalState == RetrievalStatus.RETRIEVAL_IN_PROGRESS && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(RetrievalStatus.RETRIEVAL_FAIL_UNKNOWN, admin.retrievalState);
		admin.dispose();
	}

	@Test
	void refreshButtonInTheWindowAsksForTheLicencesAgain() throws Exception {
		RefusingLicenseServer server = RefusingLicenseServer.shared();
		LauncherDevelConsensysPROLicensingAdmin admin = new LauncherDevelConsensysPROLicensingAdmin();
		admin.buildLayout();
		awaitEndOfRetrieval(admin);

		// Finds the button by its label among the window's own components, so the test clicks the
		// same control a user would.
		JButton refresh = findButton(admin.getContentPanel(), "Refresh License Details");
		assertNotNull(refresh, "the window shows no refresh button");
		// The request log is shared by every test in the run, so the count is taken before the
		// click and compared afterwards.
		long before = licenseeListRequests(server);
		// doClick fires the button's action listeners just as a user's click would.
		refresh.doClick();
		awaitEndOfRetrieval(admin);
		assertEquals(RetrievalStatus.RETRIEVAL_FAIL_UNKNOWN, admin.retrievalState);
		// A strictly greater count proves the click sent at least one new list request.
		assertTrue(licenseeListRequests(server) > before, server.requests().toString());
		admin.dispose();
	}

	/**
	 * Polls every 50 ms for at most 15 s, then returns even if the retrieval is still running.
	 */
	private static void awaitEndOfRetrieval(LauncherDevelConsensysPROLicensingAdmin admin) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (admin.retrievalState == RetrievalStatus.RETRIEVAL_IN_PROGRESS && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}

	private static long licenseeListRequests(RefusingLicenseServer server) {
		// Counts only GET requests on exactly the licensee path; the trailing space leaves out
		// longer paths.
		return server.requests().stream().filter(r -> r.startsWith("GET /core/v2/rest/licensee ")).count();
	}

	/**
	 * Depth-first search through nested containers; returns the first JButton whose text equals
	 * text, or null if none has it.
	 */
	private static JButton findButton(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof JButton && text.equals(((JButton) c).getText())) {
				return (JButton) c;
			}
			// A JButton is also a Container, so a button that does not match is searched as well,
			// which finds nothing but does no harm.
			if (c instanceof Container) {
				JButton found = findButton((Container) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
