/*
 * Stands in for the maker's update server, for the program's update check and installer
 * (com.elvazo.update.UpdateManager, FirmwareUpdater, UpdateInstaller). A small HTTP server on 127.0.0.1
 * that serves the releases kept in a folder, one sub-folder per release id, each holding release
 * files named <name>_v<major>.<minor>.<revision>.<ext> (e.g. <folder>/0.15/LogAndStream_v1.2.3.txt):
 *   GET /                      a short answer, for the reachability probe
 *   GET /files/<id>/<file>     the file
 *   GET <any other path>       the release list, as the XML document FirmwareUpdater parses: one
 *                              <release> per file, oldest version first, built from the files
 *                              (UID, name, version, category from the release id, date from the
 *                              file's time, download URL and SHA-256 checksum).
 * The program is pointed at it with -Dconsensys.updateServer=http://127.0.0.1:<port>.
 *
 * Start: java stubs.update.UpdateServer <folder> [port]   (port 0 picks a free one; default 8630)
 */
package stubs.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A local update server that serves the releases of a folder.
 */
public final class UpdateServer {

	/** Port when none is given. */
	public static final int DEFAULT_PORT = 8630;

	private static final Pattern RELEASE_ID = Pattern.compile("\\d+\\.\\d+");
	private static final Pattern FILE_NAME = Pattern.compile("(.+)_v(\\d+)\\.(\\d+)\\.(\\w+)\\.[^.]+");

	private final File root;
	private final HttpServer server;

	/**
	 * Starts a server on 127.0.0.1.
	 *
	 * @param root the folder with one sub-folder per release id
	 * @param port the port, 0 for a free one
	 */
	public UpdateServer(File root, int port) throws IOException {
		this.root = root.getAbsoluteFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** @return the port the server listens on */
	public int getPort() {
		return server.getAddress().getPort();
	}

	/** @return the base URL to give the program */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/** Stops the server. */
	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
			if (!"GET".equals(exchange.getRequestMethod()) && !"HEAD".equals(exchange.getRequestMethod())) {
				send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/")) {
				send(exchange, 200, "text/plain", "update server\n".getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/files/")) {
				File file = new File(root, path.substring("/files/".length())).getCanonicalFile();
				if (!file.getPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
				}
			} else {
				send(exchange, 200, "application/xml", releaseList().getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(exchange.getRequestMethod())) {
			exchange.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
			exchange.sendResponseHeaders(code, -1);
			return;
		}
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Builds the release list from the files of the folder. */
	String releaseList() throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<releases>\n");
		File[] folders = root.listFiles();
		if (folders == null) {
			folders = new File[0];
		}
		Arrays.sort(folders);
		for (File folder : folders) {
			if (!folder.isDirectory() || !RELEASE_ID.matcher(folder.getName()).matches()) {
				continue;
			}
			List<Object[]> releases = new ArrayList<Object[]>();
			File[] files = folder.listFiles();
			for (File file : files == null ? new File[0] : files) {
				Matcher m = FILE_NAME.matcher(file.getName());
				if (file.isFile() && m.matches()) {
					releases.add(new Object[] { file, m.group(1), m.group(2), m.group(3), m.group(4) });
				}
			}
			releases.sort(Comparator.comparing((Object[] r) -> Integer.parseInt((String) r[2]))
					.thenComparing(r -> Integer.parseInt((String) r[3]))
					.thenComparing(r -> revisionKey((String) r[4])));
			for (Object[] release : releases) {
				appendRelease(xml, folder.getName(), release);
			}
		}
		return xml.append("</releases>\n").toString();
	}

	private static String revisionKey(String revision) {
		return String.format("%10s", revision);
	}

	private void appendRelease(StringBuilder xml, String id, Object[] release) throws IOException {
		File file = (File) release[0];
		String name = (String) release[1];
		String major = (String) release[2];
		String minor = (String) release[3];
		String revision = (String) release[4];
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(file.lastModified());
		String category;
		switch (id.substring(0, id.indexOf('.'))) {
		case "0":
			category = "Firmware";
			break;
		case "1":
			category = "Software";
			break;
		case "2":
			category = "Documentation";
			break;
		default:
			category = "Other";
		}
		String url = getUrl() + "/files/" + URLEncoder.encode(id, "UTF-8") + "/"
				+ URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20");
		xml.append("  <release>\n");
		tag(xml, "UID", id + "." + major + "." + minor + "." + revision);
		tag(xml, "category", category);
		tag(xml, "name", name.replace('_', ' '));
		tag(xml, "major", major);
		tag(xml, "minor", minor);
		tag(xml, "revision", revision);
		tag(xml, "day", Integer.toString(date.get(Calendar.DAY_OF_MONTH)));
		tag(xml, "month", Integer.toString(date.get(Calendar.MONTH) + 1));
		tag(xml, "year", Integer.toString(date.get(Calendar.YEAR)));
		tag(xml, "URL", url);
		tag(xml, "description", name.replace('_', ' ') + " v" + major + "." + minor + "." + revision);
		tag(xml, "checksum", sha256(file));
		xml.append("  </release>\n");
	}

	private static void tag(StringBuilder xml, String name, String value) {
		xml.append("    <").append(name).append('>')
				.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</").append(name).append(">\n");
	}

	private static String sha256(File file) throws IOException {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	/** Starts a server and serves until stopped. */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: UpdateServer <folder> [port]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
		UpdateServer server = new UpdateServer(new File(args[0]), port);
		System.out.println("Update server on " + server.getUrl() + " serving " + server.root);
	}
}
