package com.elvazo.googleAnalytics;

import com.elvazo.driverUtilities.DebugLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.google.gson.Gson;

/**
 * Sends the program's usage events (anonymous: the application and the release it runs, the
 * advertisement links opened) in the GA4 measurement-protocol form: one JSON document per event,
 * posted to the collect endpoint. The endpoint is the system property
 * {@value #ENDPOINT_PROPERTY}; without it events go to {@value #DEFAULT_ENDPOINT}, where the local
 * collector stand-in listens.
 */
public final class GA4EventSender {

	/** System property naming the collect endpoint. */
	public static final String ENDPOINT_PROPERTY = "consensys.analytics.url";
	/** The endpoint when the property is not set: this machine. */
	public static final String DEFAULT_ENDPOINT = "http://127.0.0.1:8631/mp/collect";
	/** Connect and read timeout of a post, in milliseconds. */
	private static final int TIMEOUT_MS = 5000;

	/** Whether events are sent at all. */
	public static boolean enabled = true;

	/** Anonymous id of this run of the program, the same for all its events. */
	private static final String clientId = UUID.randomUUID().toString();

	private static final DebugLogger logger = new DebugLogger("GA4EventSender", true);

	private GA4EventSender() {
	}

	/**
	 * Posts one event and waits for the answer.
	 *
	 * @param name the event name
	 * @param params the event's parameters
	 * @return true when the collector accepted the event; false when sending is off or it failed
	 */
	public static boolean sendEvent(String name, Map<String, String> params) {
		if (!enabled) {
			return false;
		}
		Map<String, Object> event = new LinkedHashMap<String, Object>();
		event.put("name", name);
		event.put("params", params);
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("client_id", clientId);
		body.put("timestamp_micros", Long.valueOf(System.currentTimeMillis() * 1000L));
		body.put("events", new Object[] { event });
		byte[] json = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
		String endpoint = System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setDoOutput(true);
			try {
				try (OutputStream out = connection.getOutputStream()) {
					out.write(json);
				}
				int code = connection.getResponseCode();
				InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
				if (in != null) {
					in.close();
				}
				if (code / 100 != 2) {
					logger.log("Event " + name + " refused: HTTP " + code);
					return false;
				}
				return true;
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			logger.log("Event " + name + " not sent: " + e.getMessage());
			return false;
		}
	}
}
