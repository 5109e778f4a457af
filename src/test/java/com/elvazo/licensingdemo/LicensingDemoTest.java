/*
 * Opens each demo's window through main, fires its check-out listener directly with a null event,
 * and reads the result from static labels the demo exposes. The shared server refuses validations,
 * so every check-out must report false. Frames are disposed after each test.
 */
package com.elvazo.licensingdemo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.licensing.RefusingLicenseServer;

/** The floating-licence and module demos check sessions out against the refusing licence server. */
class LicensingDemoTest {

	private static RefusingLicenseServer server;

	@BeforeAll
	static void pointAtStandIn() throws Exception {
		server = RefusingLicenseServer.shared();
	}

	@AfterEach
	void closeWindows() {
		for (Frame frame : Frame.getFrames()) {
			frame.dispose();
		}
	}

	@Test
	void floatingSessionCheckOutIsRefused() {
		ShimmerLicenseGUI.main(new String[0]);
		new SessionCheckOutListener(new ConsolePrinter()).actionPerformed(null);

		assertEquals("false", ShimmerLicenseGUI.licenseStatus1.getText());
		// Takes the last recorded request as the one this check-out sent, assuming no other
		// request came in after it.
		String request = server.requests().get(server.requests().size() - 1);
		// The validate call must carry the session id as the form field sessionId0.
		assertTrue(request.startsWith("POST /core/v2/rest/licensee/I54Q9H3R4/validate ") && request.contains("sessionId0=1"), request);
	}

	@Test
	void everyModuleCheckOutIsRefused() {
		LicenseModuleExample.main(new String[0]);
		new CheckOutListener().actionPerformed(null);

		String results = LicenseModuleExample.resultLabel.getText();
		// Each of the four demo modules must appear in the result label, reported as false.
		for (String module : new String[] {"MABC-1-DEMO", "MABC-2-DEMO", "MABC-GSR-DEMO", "MABC-HRV-DEMO"}) {
			assertTrue(results.contains(module + ": false"), results);
		}
	}
}
