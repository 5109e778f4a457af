package com.elvazo.licensing;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Client of the licence-session web service. It posts a licensee number and answers the licences
 * held by that licensee, with their properties and the sessions checked out on them, as a JSON
 * array of objects.
 */
public final class LicenseSessionClient {

	/** System property naming the licence-session service URL, e.g. a local server for runs and tests. */
	public static final String SERVICE_URL_PROPERTY = "licensing.sessionUrl";
	private static final String DEFAULT_SERVICE_URL = "http://www.license-server.example/test/getSessionsFromLicenseeKey.php";

	private LicenseSessionClient() {
	}

	/**
	 * @return the service URL: the {@value #SERVICE_URL_PROPERTY} setting, else the service the
	 *         code names
	 */
	public static String getServiceUrl() {
		return System.getProperty(SERVICE_URL_PROPERTY, DEFAULT_SERVICE_URL);
	}

	/**
	 * Fetches the licences of a licensee.
	 *
	 * @param licenseeNumber the licensee (licence key) whose licences are asked for
	 * @return one Gson map per licence (licenseTemplateNumber, timeVolume, maxSessions, name,
	 *         sessionId_* ...), empty when the service knows none
	 * @throws IOException when the service cannot be reached, answers an HTTP error, or answers no
	 *             JSON array
	 */
	public static Object[] getLicenses(String licenseeNumber) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(getServiceUrl()).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
		connection.setDoOutput(true);
		DataOutputStream output = new DataOutputStream(connection.getOutputStream());
		try {
			output.writeBytes("licenseeNumber=" + URLEncoder.encode(licenseeNumber, "UTF-8"));
			output.flush();
		} finally {
			output.close();
		}
		StringBuilder response = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
		} finally {
			reader.close();
		}
		Object[] licenses;
		try {
			licenses = new Gson().fromJson(response.toString(), Object[].class);
		} catch (RuntimeException e) {
			throw new IOException("Unreadable answer from the licence-session service: " + e.getMessage(), e);
		}
		if (licenses == null) {
			throw new IOException("Empty answer from the licence-session service");
		}
		return licenses;
	}
}
