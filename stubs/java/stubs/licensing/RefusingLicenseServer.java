package stubs.licensing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for three outside web services the licensing code calls, on 127.0.0.1, and refuses
 * every licence:
 * <ul>
 * <li>the licence server's REST API (the one the netlicensing-client library talks to), under
 * {@value #REST_PATH}: a licensee validation ({@code POST .../licensee/{number}/validate}) answers,
 * for every product module named in the form, a validation result with {@code valid=false} and
 * {@code evaluation=false}; every other call answers HTTP 403 with an error info, which the client
 * library reports as its service exception;</li>
 * <li>the licence-session web service, under {@value #SESSION_PATH}: it answers an empty JSON array,
 * no licences for the posted licensee number;</li>
 * <li>the e-mail web service, under {@value #EMAIL_PATH}: it records the posted subject and message
 * (printed to standard output) and answers "OK".</li>
 * </ul>
 * The program is pointed at it by the system properties {@code licensing.baseUrl},
 * {@code licensing.sessionUrl} and {@code licensing.emailUrl}, which {@link #main} prints.
 * <p>
 * Run: {@code java -cp ... stubs.licensing.RefusingLicenseServer [port]} (default port
 * {@value #DEFAULT_PORT}); it serves until stopped.
 */
public final class RefusingLicenseServer {

	public static final int DEFAULT_PORT = 18765;
	public static final String REST_PATH = "/core/v2/rest";
	public static final String SESSION_PATH = "/sessions";
	public static final String EMAIL_PATH = "/email";
	private static final String NAMESPACE = "http://netlicensing.labs64.com/schema/context";

	private static RefusingLicenseServer shared;
	private final HttpServer server;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> emails = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * @param port the port on 127.0.0.1; 0 picks a free one
	 */
	public RefusingLicenseServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(REST_PATH, this::handleRest);
		server.createContext(SESSION_PATH, this::handleSessions);
		server.createContext(EMAIL_PATH, this::handleEmail);
	}

	/**
	 * @return one server for the whole JVM, started on a free port on first use, with this JVM's
	 *         licensing code pointed at it
	 */
	public static synchronized RefusingLicenseServer shared() throws IOException {
		if (shared == null) {
			shared = new RefusingLicenseServer(0);
			shared.start();
			shared.setSystemProperties();
		}
		return shared;
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String baseUrl() {
		return root() + REST_PATH;
	}

	public String sessionUrl() {
		return root() + SESSION_PATH;
	}

	public String emailUrl() {
		return root() + EMAIL_PATH;
	}

	/** Points this JVM's licensing code at this server. */
	public void setSystemProperties() {
		System.setProperty("licensing.baseUrl", baseUrl());
		System.setProperty("licensing.sessionUrl", sessionUrl());
		System.setProperty("licensing.emailUrl", emailUrl());
	}

	/** @return "METHOD path {form}" of every request received, in order */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/** @return the form parameters of every e-mail posted, in order */
	public List<String> emails() {
		synchronized (emails) {
			return new ArrayList<String>(emails);
		}
	}

	private String root() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void handleRest(HttpExchange exchange) throws IOException {
		Map<String, String> form = readForm(exchange);
		String path = exchange.getRequestURI().getPath();
		if ("POST".equals(exchange.getRequestMethod()) && path.matches(REST_PATH + "/licensee/[^/]+/validate")) {
			StringBuilder items = new StringBuilder();
			for (Map.Entry<String, String> parameter : form.entrySet()) {
				if (parameter.getKey().matches("productModuleNumber\\d+")) {
					items.append("<item type=\"ProductModuleValidation\">")
							.append(property("productModuleNumber", parameter.getValue()))
							.append(property("valid", "false"))
							.append(property("evaluation", "false"))
							.append("</item>");
				}
			}
			reply(exchange, 200, "application/xml", "<netlicensing xmlns=\"" + NAMESPACE + "\"><items>" + items + "</items></netlicensing>");
		} else {
			reply(exchange, 403, "application/xml", "<netlicensing xmlns=\"" + NAMESPACE + "\"><infos>"
					+ "<info id=\"AccessDeniedException\" type=\"ERROR\">the licence server refuses this request</info>"
					+ "</infos></netlicensing>");
		}
	}

	private void handleSessions(HttpExchange exchange) throws IOException {
		readForm(exchange);
		reply(exchange, 200, "application/json", "[]");
	}

	private void handleEmail(HttpExchange exchange) throws IOException {
		Map<String, String> form = readForm(exchange);
		emails.add(form.toString());
		System.out.println("E-mail received: " + form);
		reply(exchange, 200, "text/plain", "OK");
	}

	private Map<String, String> readForm(HttpExchange exchange) throws IOException {
		InputStream input = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = input.read(buffer)) > 0) {
			body.write(buffer, 0, read);
		}
		Map<String, String> form = new TreeMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int equals = pair.indexOf('=');
			String key = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + form);
		return form;
	}

	private static String property(String name, String value) {
		return "<property name=\"" + escape(name) + "\">" + escape(value) + "</property>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream output = exchange.getResponseBody();
		output.write(bytes);
		output.close();
	}

	public static void main(String[] args) throws IOException {
		RefusingLicenseServer server = new RefusingLicenseServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		server.start();
		System.out.println("Refusing licence server stand-in on 127.0.0.1. Start the programs with:");
		System.out.println("  -Dlicensing.baseUrl=" + server.baseUrl() + " -Dlicensing.sessionUrl=" + server.sessionUrl()
				+ " -Dlicensing.emailUrl=" + server.emailUrl());
	}
}
