/*
 * Constructing a MailClient sends the start report at once, to the host and port named by two
 * system properties. These tests point the properties at a local SMTP receiver, or at a port where
 * nothing listens. The first test also redirects the static log path and sets an edition, and
 * restores both in finally.
 */
package com.elvazo.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.mail.MessagingException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.mail.SmtpReceiver;

/**
 * The start report: sent over SMTP (to the local receiver) with the run's log attached, also for an
 * edition whose name is no valid address part (NeuroLynQ@Home); with no server to take it, the
 * start learns so at once.
 */
class MailClientTest {

	@TempDir
	Path temp;

	/**
	 * The host and port are JVM-wide system properties, so they are cleared after each test.
	 */
	@AfterEach
	void clearSettings() {
		System.clearProperty(MailClient.HOST_PROPERTY);
		System.clearProperty(MailClient.PORT_PROPERTY);
	}

	@Test
	void sendsTheStartReportWithTheLog() throws Exception {
		// Port 0 lets the receiver take a free port, read back with getPort; each received message
		// is stored as a file in the temp folder.
		SmtpReceiver receiver = new SmtpReceiver(temp.resolve("mail").toFile(), 0);
		// logFilePath is static and shared, so it is saved here and restored in finally.
		String logBefore = AppUtils.logFilePath;
		try {
			Path log = temp.resolve("2024-01-01_10.00.00_Log.txt");
			Files.write(log, "Frame Started".getBytes(StandardCharsets.UTF_8));
			AppUtils.logFilePath = log.toString();
			System.setProperty(MailClient.HOST_PROPERTY, "127.0.0.1");
			System.setProperty(MailClient.PORT_PROPERTY, Integer.toString(receiver.getPort()));
			// This edition's name is no valid address part, and the report must still go out.
			AppConstants.setEdition(ConsensysEdition.NeuHome);

			new MailClient();

			// Exactly one message: the constructor sends only the start report.
			assertEquals(1, receiver.getMessages().size());
			File stored = receiver.getMessages().get(0);
			String message = new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8);
			assertTrue(message.contains("To: " + MailClient.DEFAULT_TO), message);
			assertTrue(message.contains("started"), message);
			// The log travels as an attachment named after the log file.
			assertTrue(message.contains("filename=2024-01-01_10.00.00_Log.txt"), message);
			assertTrue(message.contains("Frame Started"), message);
		} finally {
			AppUtils.logFilePath = logBefore;
			AppConstants.setEdition(ConsensysEdition.Consensys);
			receiver.stop();
		}
	}

	@Test
	void failsAtOnceWhenNoServerListens() throws Exception {
		int port;
		// Binding to port 0 finds a free port; once the socket is closed nothing listens there, so
		// a connection is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty(MailClient.HOST_PROPERTY, "127.0.0.1");
		System.setProperty(MailClient.PORT_PROPERTY, Integer.toString(port));
		long start = System.currentTimeMillis();

		// The failure surfaces from the constructor itself as a MessagingException.
		assertThrows(MessagingException.class, MailClient::new);

		// A refused connection must fail within 5 s instead of waiting out a long timeout.
		assertTrue(System.currentTimeMillis() - start < 5000);
	}
}
