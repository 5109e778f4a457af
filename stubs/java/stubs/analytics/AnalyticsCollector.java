/*
 * Stands in for the analytics collection service (GA4 measurement protocol), for the program's
 * usage-event sender (com.elvazo.googleAnalytics.GA4EventSender). A small HTTP server on 127.0.0.1
 * that takes each event posted to it (POST, any path), keeps it and appends it as one line to a
 * file; GET /events lists the events taken, one per line. The program is pointed at it with
 * -Dconsensys.analytics.url=http://127.0.0.1:<port>/mp/collect (its default port is 8631).
 *
 * Start: java stubs.analytics.AnalyticsCollector [port] [file]   (port 0 picks a free one)
 */
package stubs.analytics;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A local collector of usage events.
 */
public final class AnalyticsCollector {

	/** Port when none is given: the sender's default. */
	public static final int DEFAULT_PORT = 8631;

	private final HttpServer server;
	private final File file;
	private final List<String> events = new ArrayList<String>();

	/**
	 * Starts a collector on 127.0.0.1.
	 *
	 * @param port the port, 0 for a free one
	 * @param file the file the events are appended to, or null to keep them in memory only
	 */
	public AnalyticsCollector(int port, File file) throws IOException {
		this.file = file;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** @return the port the collector listens on */
	public int getPort() {
		return server.getAddress().getPort();
	}

	/** @return the events taken so far, as posted */
	public synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}

	/** Stops the collector. */
	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if ("POST".equals(exchange.getRequestMethod())) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
						.replace('\n', ' ').trim();
				synchronized (this) {
					events.add(body);
					if (file != null) {
						OutputStream out = new FileOutputStream(file, true);
						out.write((body + "\n").getBytes(StandardCharsets.UTF_8));
						out.close();
					}
				}
				System.out.println("event: " + body);
				exchange.sendResponseHeaders(204, -1);
			} else if ("GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals("/events")) {
				StringBuilder list = new StringBuilder();
				for (String event : getEvents()) {
					list.append(event).append('\n');
				}
				byte[] bytes = list.toString().getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} finally {
			exchange.close();
		}
	}

	/** Starts a collector and serves until stopped. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File file = args.length > 1 ? new File(args[1]) : null;
		AnalyticsCollector collector = new AnalyticsCollector(port, file);
		System.out.println("Analytics collector on http://127.0.0.1:" + collector.getPort() + "/mp/collect");
	}
}
