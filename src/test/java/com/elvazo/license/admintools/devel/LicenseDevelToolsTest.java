/*
 * Starts the two development tools through their main methods against the shared local server and
 * checks what each one reports. Every frame is disposed after each test, so windows do not carry
 * over from one test to the next.
 */
package com.elvazo.license.admintools.devel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.licensing.RefusingLicenseServer;

/** The development tools for the licence-session and e-mail services, against their local stand-ins. */
class LicenseDevelToolsTest {

	private static RefusingLicenseServer server;

	@BeforeAll
	static void pointAtStandIn() throws Exception {
		server = RefusingLicenseServer.shared();
	}

	@AfterEach
	void closeWindows() {
		// Frame.getFrames lists every frame this JVM has created, including those the tools open
		// from main.
		for (Frame frame : Frame.getFrames()) {
			frame.dispose();
		}
	}

	@Test
	void sessionsPostShowsThatTheServiceKnowsNoLicences() {
		TestLicensePHPServerGUI.main(new String[0]);
		// Fires the fetch action directly with a null event; the service answers with an empty
		// JSON array, which the output area shows followed by a newline.
		new SessionsFetchAction().actionPerformed(null);

		assertEquals("[]\n", TestLicensePHPServerGUI.outputArea.getText());
	}

	@Test
	void testEmailReachesTheEmailService() {
		TestPHPConsensysEmailTool.main(new String[0]);

		// The e-mail is sent while main runs; the server records its form fields as a map, printed
		// in this order.
		assertTrue(server.emails().contains("{message=testing 1 2 3.. test test, subject=hello from test}"), server.emails().toString());
	}
}
