/*
 * Stands in for the SMTP server the program's mail sender (com.elvazo.mail.MailClient) hands its
 * messages to. A small SMTP receiver on 127.0.0.1: it answers the commands a client sends for one
 * message (HELO/EHLO, MAIL FROM, RCPT TO, DATA, RSET, NOOP, QUIT) and stores each message it takes,
 * as received (dot-stuffing undone), in a folder as <n>.eml. The program is pointed at it with
 * -Dconsensys.mail.host=127.0.0.1 -Dconsensys.mail.port=<port> (its default port is 2525).
 *
 * Start: java stubs.mail.SmtpReceiver <folder> [port]   (port 0 picks a free one)
 */
package stubs.mail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A local SMTP receiver that keeps the messages it takes.
 */
public final class SmtpReceiver {

	/** Port when none is given: the sender's default. */
	public static final int DEFAULT_PORT = 2525;

	private final File folder;
	private final ServerSocket socket;
	private final List<File> messages = new ArrayList<File>();
	private volatile boolean running = true;

	/**
	 * Starts a receiver on 127.0.0.1.
	 *
	 * @param folder where the messages are stored
	 * @param port the port, 0 for a free one
	 */
	public SmtpReceiver(File folder, int port) throws IOException {
		this.folder = folder;
		folder.mkdirs();
		socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept, "SmtpReceiver");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** @return the port the receiver listens on */
	public int getPort() {
		return socket.getLocalPort();
	}

	/** @return the files of the messages taken so far */
	public synchronized List<File> getMessages() {
		return new ArrayList<File>(messages);
	}

	/** Stops the receiver. */
	public void stop() throws IOException {
		running = false;
		socket.close();
	}

	private void accept() {
		while (running) {
			try {
				final Socket client = socket.accept();
				Thread session = new Thread(() -> serve(client), "SmtpSession");
				session.setDaemon(true);
				session.start();
			} catch (IOException e) {
				if (running) {
					e.printStackTrace();
				}
			}
		}
	}

	private void serve(Socket client) {
		try (Socket s = client) {
			s.setSoTimeout(60000);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
			OutputStream out = s.getOutputStream();
			reply(out, "220 localhost SMTP receiver ready");
			boolean haveSender = false;
			int recipients = 0;
			String line;
			while ((line = in.readLine()) != null) {
				String command = line.length() >= 4 ? line.substring(0, 4).toUpperCase() : line.toUpperCase();
				if (command.equals("HELO")) {
					reply(out, "250 localhost");
				} else if (command.equals("EHLO")) {
					reply(out, "250-localhost\r\n250 8BITMIME");
				} else if (command.equals("MAIL")) {
					haveSender = true;
					recipients = 0;
					reply(out, "250 OK");
				} else if (command.equals("RCPT")) {
					if (!haveSender) {
						reply(out, "503 MAIL first");
					} else {
						recipients++;
						reply(out, "250 OK");
					}
				} else if (command.equals("DATA")) {
					if (!haveSender || recipients == 0) {
						reply(out, "503 MAIL and RCPT first");
						continue;
					}
					reply(out, "354 End data with <CR><LF>.<CR><LF>");
					StringBuilder data = new StringBuilder();
					while ((line = in.readLine()) != null && !line.equals(".")) {
						data.append(line.startsWith("..") ? line.substring(1) : line).append("\r\n");
					}
					File stored = store(data.toString());
					haveSender = false;
					reply(out, "250 OK stored as " + stored.getName());
				} else if (command.equals("RSET")) {
					haveSender = false;
					recipients = 0;
					reply(out, "250 OK");
				} else if (command.equals("NOOP")) {
					reply(out, "250 OK");
				} else if (command.equals("QUIT")) {
					reply(out, "221 Bye");
					return;
				} else {
					reply(out, "502 Command not implemented");
				}
			}
		} catch (IOException e) {
			if (running) {
				System.err.println("SMTP session ended: " + e.getMessage());
			}
		}
	}

	private synchronized File store(String message) throws IOException {
		File file = new File(folder, System.currentTimeMillis() + "_" + (messages.size() + 1) + ".eml");
		Files.write(file.toPath(), message.getBytes(StandardCharsets.UTF_8));
		messages.add(file);
		System.out.println("message stored: " + file);
		return file;
	}

	private static void reply(OutputStream out, String text) throws IOException {
		out.write((text + "\r\n").getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}

	/** Starts a receiver and serves until stopped. */
	public static void main(String[] args) throws IOException, InterruptedException {
		if (args.length < 1) {
			System.err.println("usage: SmtpReceiver <folder> [port]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
		SmtpReceiver receiver = new SmtpReceiver(new File(args[0]), port);
		System.out.println("SMTP receiver on 127.0.0.1:" + receiver.getPort() + " storing in " + args[0]);
		Thread.currentThread().join();
	}
}
