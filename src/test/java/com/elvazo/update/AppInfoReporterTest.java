/*
 * Starts an AnalyticsCollector, points GA4EventSender's endpoint property at its port, calls
 * AppInfoReporter.report and checks that exactly one event arrives carrying the app_info name, the
 * app name, the version and a client id. The earlier property value is put back afterwards, or the
 * property is cleared if it had none.
 */
package com.elvazo.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.googleAnalytics.GA4EventSender;

import org.junit.jupiter.api.Test;

import stubs.analytics.AnalyticsCollector;

/**
 * The update check's usage report reaches the analytics collector (the local stand-in) as one
 * measurement-protocol event.
 */
class AppInfoReporterTest {

	@Test
	void sendsTheApplicationAndItsVersion() throws Exception {
		AnalyticsCollector collector = new AnalyticsCollector(0, null);
		String before = System.getProperty(GA4EventSender.ENDPOINT_PROPERTY);
		try {
			System.setProperty(GA4EventSender.ENDPOINT_PROPERTY, "http://127.0.0.1:" + collector.getPort() + "/mp/collect");

			assertTrue(AppInfoReporter.report("GUIConsensysApi", "v0.0.24"));

			assertEquals(1, collector.getEvents().size());
			String event = collector.getEvents().get(0);
			// Substring checks on the event text as received, so the order of fields in the JSON
			// does not matter.
			assertTrue(event.contains("\"name\":\"app_info\""), event);
			assertTrue(event.contains("\"app_name\":\"GUIConsensysApi\""), event);
			assertTrue(event.contains("\"app_version\":\"v0.0.24\""), event);
			assertTrue(event.contains("\"client_id\""), event);
		} finally {
			collector.stop();
			if (before == null) {
				System.clearProperty(GA4EventSender.ENDPOINT_PROPERTY);
			} else {
				System.setProperty(GA4EventSender.ENDPOINT_PROPERTY, before);
			}
		}
	}
}
