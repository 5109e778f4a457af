/*
 * Stands in for Amazon S3, for the program's upload and download managers
 * (managers.uploadManager.S3UploadManager, managers.downloadManager.S3DownloadManager). A small HTTP
 * server on 127.0.0.1 that keeps objects as files under a folder (<folder>/<bucket>/<key>) and
 * answers, path-style, the calls the AWS SDK 1.12 client makes for them: PUT, GET and HEAD of an
 * object, listing (ListObjects v1 and v2, with prefix, delimiter and marker) and the bucket ACL
 * that the bucket check reads. Request signatures are not checked. The managers are pointed at it
 * with -Ds3.endpoint=http://127.0.0.1:<port>.
 *
 * Start: java stubs.s3.LocalS3Server <folder> [port] [bucket...]   (port 0 picks a free one)
 */
package stubs.s3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;

/**
 * A local S3 server for the managers' transfers.
 */
public final class LocalS3Server {

	private final Path root;
	private final HttpServer server;

	/**
	 * Starts a server on 127.0.0.1.
	 *
	 * @param root the folder holding one folder per bucket
	 * @param port the port, 0 for a free one
	 */
	public LocalS3Server(File root, int port) throws IOException {
		this.root = root.toPath().toAbsolutePath();
		Files.createDirectories(this.root);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: LocalS3Server <folder> [port] [bucket...]");
			System.exit(2);
		}
		LocalS3Server s3 = new LocalS3Server(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 9000);
		for (int i = 2; i < args.length; i++) {
			s3.createBucket(args[i]);
		}
		System.out.println("S3 stand-in on " + s3.getEndpoint() + ", folder " + args[0]);
	}

	/** The address to give the managers in -Ds3.endpoint. */
	public String getEndpoint() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void createBucket(String bucket) throws IOException {
		Files.createDirectories(root.resolve(bucket));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getRawPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String[] parts = path.substring(1).split("/", 2);
			String bucket = decode(parts[0]);
			String key = parts.length > 1 ? decode(parts[1]) : "";
			String method = exchange.getRequestMethod();
			if (bucket.isEmpty()) {
				send(exchange, 400, "InvalidRequest", "No bucket");
				return;
			}
			Path bucketDir = root.resolve(bucket);
			if (key.isEmpty()) {
				if (method.equals("PUT")) {
					Files.createDirectories(bucketDir);
					reply(exchange, 200, null, new byte[0]);
				} else if (!Files.isDirectory(bucketDir)) {
					send(exchange, 404, "NoSuchBucket", "The specified bucket does not exist");
				} else if (method.equals("HEAD")) {
					reply(exchange, 200, null, new byte[0]);
				} else if (query.containsKey("acl")) {
					// Every bucket gets the same fixed ACL, owner "local" with FULL_CONTROL,
					// unlike S3, which returns the bucket's own grants.
					reply(exchange, 200, "application/xml", acl().getBytes(StandardCharsets.UTF_8));
				} else if (query.containsKey("location")) {
					// The location is always empty, which S3 uses for us-east-1, unlike S3, which
					// gives each bucket its own region.
					reply(exchange, 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
							+ "<LocationConstraint xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"></LocationConstraint>").getBytes(StandardCharsets.UTF_8));
				} else {
					reply(exchange, 200, "application/xml", list(bucket, bucketDir, query).getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			Path file = bucketDir.resolve(key).normalize();
			if (!file.startsWith(bucketDir)) {
				send(exchange, 400, "InvalidRequest", "Bad key");
				return;
			}
			if (method.equals("PUT")) {
				byte[] body = readBody(exchange);
				// Missing bucket folders are made here, so a PUT into a bucket that does not exist
				// succeeds, unlike S3, which answers 404 NoSuchBucket.
				Files.createDirectories(file.getParent());
				Files.write(file, body);
				exchange.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
				reply(exchange, 200, null, new byte[0]);
			} else if (!Files.isRegularFile(file)) {
				send(exchange, 404, "NoSuchKey", "The specified key does not exist.");
			} else if (method.equals("HEAD") || method.equals("GET")) {
				byte[] body = Files.readAllBytes(file);
				exchange.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
				exchange.getResponseHeaders().add("Last-Modified", httpDate(file.toFile().lastModified()));
				exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
				if (method.equals("HEAD")) {
					exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
					exchange.getResponseHeaders().add("Content-Length", Integer.toString(body.length));
					exchange.sendResponseHeaders(200, -1);
					exchange.close();
				} else if (!sendRange(exchange, body)) {
					reply(exchange, 200, "application/octet-stream", body);
				}
			} else if (method.equals("DELETE")) {
				Files.deleteIfExists(file);
				reply(exchange, 204, null, null);
			} else {
				// Every other method, POST included, gets 405, so multipart uploads are not
				// answered here, unlike S3.
				send(exchange, 405, "MethodNotAllowed", method);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "InternalError", String.valueOf(e));
		}
	}

	/** Answers a request with a Range header with those bytes (206); false when it has none. */
	private static boolean sendRange(HttpExchange exchange, byte[] body) throws IOException {
		String header = exchange.getRequestHeaders().getFirst("Range");
		if (header == null || !header.startsWith("bytes=")) {
			return false;
		}
		// Only a single "bytes=start-end" or "bytes=start-" range is handled. S3 also takes suffix
		// ranges such as "bytes=-500", but here the empty start fails to parse and the request
		// gets a 500.
		String[] bounds = header.substring(6).split("-", 2);
		int start = Integer.parseInt(bounds[0]);
		int end = bounds.length > 1 && !bounds[1].isEmpty() ? Math.min(Integer.parseInt(bounds[1]), body.length - 1) : body.length - 1;
		byte[] part = new byte[Math.max(0, end - start + 1)];
		System.arraycopy(body, start, part, 0, part.length);
		exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
		exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(206, part.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(part);
		}
		return true;
	}

	/**
	 * Reads an upload's body. The SDK sends uploads over plain HTTP in aws-chunked encoding
	 * (each chunk "size;chunk-signature=...\r\n data \r\n"), which is decoded here.
	 */
	private static byte[] readBody(HttpExchange exchange) throws IOException {
		byte[] raw;
		try (InputStream in = exchange.getRequestBody()) {
			raw = in.readAllBytes();
		}
		String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
		String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
		boolean chunked = (sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"));
		if (!chunked) {
			return raw;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int pos = 0;
		while (pos < raw.length) {
			int lineEnd = indexOf(raw, pos);
			String header = new String(raw, pos, lineEnd - pos, StandardCharsets.US_ASCII);
			int size = Integer.parseInt(header.split(";", 2)[0].trim(), 16);
			pos = lineEnd + 2;
			if (size == 0) {
				break;
			}
			out.write(raw, pos, size);
			pos += size + 2;
		}
		return out.toByteArray();
	}

	private static int indexOf(byte[] data, int from) {
		for (int i = from; i < data.length - 1; i++) {
			if (data[i] == '\r' && data[i + 1] == '\n') {
				return i;
			}
		}
		return data.length;
	}

	/** A ListObjects (v1) or, with list-type=2, ListObjectsV2 result. */
	private String list(String bucket, Path bucketDir, Map<String, String> query) throws IOException {
		String prefix = query.getOrDefault("prefix", "");
		String delimiter = query.get("delimiter");
		boolean v2 = "2".equals(query.get("list-type"));
		// The v2 continuation token is just the last key returned, not an opaque token as in S3,
		// and start-after is read before it when both are given.
		String after = v2 ? query.getOrDefault("start-after", query.getOrDefault("continuation-token", "")) : query.getOrDefault("marker", "");
		// max-keys is used as given with no upper limit, unlike S3, which returns at most 1000
		// keys per page.
		int maxKeys = Integer.parseInt(query.getOrDefault("max-keys", "1000"));
		boolean urlEncode = "url".equals(query.get("encoding-type"));

		TreeMap<String, Path> keys = new TreeMap<String, Path>();
		try (Stream<Path> files = Files.walk(bucketDir)) {
			files.filter(Files::isRegularFile).forEach(f -> keys.put(bucketDir.relativize(f).toString().replace(File.separatorChar, '/'), f));
		}
		List<String> contents = new ArrayList<String>();
		TreeSet<String> prefixes = new TreeSet<String>();
		String last = null;
		boolean truncated = false;
		for (Map.Entry<String, Path> entry : keys.tailMap(after, false).entrySet()) {
			String key = entry.getKey();
			if (!key.startsWith(prefix)) {
				continue;
			}
			if (contents.size() + prefixes.size() >= maxKeys) {
				truncated = true;
				break;
			}
			int cut = delimiter == null ? -1 : key.indexOf(delimiter, prefix.length());
			if (cut >= 0) {
				String common = key.substring(0, cut + delimiter.length());
				prefixes.add(common);
				last = common;
				continue;
			}
			byte[] body = Files.readAllBytes(entry.getValue());
			contents.add("<Contents><Key>" + xml(key, urlEncode) + "</Key><LastModified>" + isoDate(entry.getValue().toFile().lastModified())
					+ "</LastModified><ETag>&quot;" + md5(body) + "&quot;</ETag><Size>" + body.length
					+ "</Size><StorageClass>STANDARD</StorageClass></Contents>");
			last = key;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">");
		xml.append("<Name>").append(xml(bucket, false)).append("</Name><Prefix>").append(xml(prefix, urlEncode)).append("</Prefix>");
		if (v2) {
			xml.append("<KeyCount>").append(contents.size() + prefixes.size()).append("</KeyCount>");
			if (truncated) {
				xml.append("<NextContinuationToken>").append(xml(last, false)).append("</NextContinuationToken>");
			}
		} else {
			xml.append("<Marker>").append(xml(after, urlEncode)).append("</Marker>");
			if (truncated) {
				xml.append("<NextMarker>").append(xml(last, urlEncode)).append("</NextMarker>");
			}
		}
		xml.append("<MaxKeys>").append(maxKeys).append("</MaxKeys>");
		if (delimiter != null) {
			xml.append("<Delimiter>").append(xml(delimiter, urlEncode)).append("</Delimiter>");
		}
		if (urlEncode) {
			xml.append("<EncodingType>url</EncodingType>");
		}
		xml.append("<IsTruncated>").append(truncated).append("</IsTruncated>");
		for (String c : contents) {
			xml.append(c);
		}
		for (String p : prefixes) {
			xml.append("<CommonPrefixes><Prefix>").append(xml(p, urlEncode)).append("</Prefix></CommonPrefixes>");
		}
		return xml.append("</ListBucketResult>").toString();
	}

	private static String acl() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><AccessControlPolicy xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">"
				+ "<Owner><ID>local</ID><DisplayName>local</DisplayName></Owner><AccessControlList><Grant>"
				+ "<Grantee xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:type=\"CanonicalUser\"><ID>local</ID><DisplayName>local</DisplayName></Grantee>"
				+ "<Permission>FULL_CONTROL</Permission></Grant></AccessControlList></AccessControlPolicy>";
	}

	private static void send(HttpExchange exchange, int status, String code, String message) throws IOException {
		String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + xml(message, false)
				+ "</Message><RequestId>local</RequestId></Error>";
		reply(exchange, status, "application/xml", exchange.getRequestMethod().equals("HEAD") ? null : body.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		// Every response carries the same request id, "local", unlike S3, which gives each request
		// its own id.
		exchange.getResponseHeaders().add("x-amz-request-id", "local");
		if (type != null) {
			exchange.getResponseHeaders().add("Content-Type", type);
		}
		if (body == null || body.length == 0) {
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return query;
		}
		for (String pair : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
		}
		return query;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	private static String xml(String s, boolean urlEncode) {
		String v = urlEncode ? URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("%2F", "/") : s;
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String isoDate(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(millis));
	}

	private static String httpDate(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(millis));
	}
}
