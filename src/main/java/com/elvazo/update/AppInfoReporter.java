package com.elvazo.update;

import com.elvazo.googleAnalytics.GA4EventSender;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports which application and release checked for updates, as a usage event.
 */
final class AppInfoReporter {

	/** Name of the event. */
	static final String EVENT_NAME = "app_info";

	private AppInfoReporter() {
	}

	/**
	 * Sends the application's name and version, with the operating system it runs on.
	 *
	 * @return true when the event was accepted
	 */
	static boolean report(String appName, String appVersion) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("app_name", appName);
		params.put("app_version", appVersion);
		params.put("os", System.getProperty("os.name"));
		return GA4EventSender.sendEvent(EVENT_NAME, params);
	}
}
