package com.elvazo.mail;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * The program's mail sender. Made at the end of the start, it e-mails the start report to the
 * support address over SMTP: the application, its release and edition, the installation id, the
 * operating system and Java, with the log of this run so far attached. The SMTP server, its port
 * and the addresses are the system properties {@value #HOST_PROPERTY}, {@value #PORT_PROPERTY},
 * {@value #TO_PROPERTY} and {@value #FROM_PROPERTY}; the server defaults to this machine, where
 * the local SMTP receiver stand-in listens. Connecting and each read and write time out, so an
 * unreachable server can't hold up the start.
 */
public final class MailClient {

	/** System property naming the SMTP server. */
	public static final String HOST_PROPERTY = "consensys.mail.host";
	/** System property naming the SMTP port. */
	public static final String PORT_PROPERTY = "consensys.mail.port";
	/** System property naming the address the report goes to. */
	public static final String TO_PROPERTY = "consensys.mail.to";
	/** System property naming the sender's address. */
	public static final String FROM_PROPERTY = "consensys.mail.from";
	/** SMTP server when none is set: this machine. */
	public static final String DEFAULT_HOST = "127.0.0.1";
	/** SMTP port when none is set. */
	public static final String DEFAULT_PORT = "2525";
	/** The support address. */
	public static final String DEFAULT_TO = "bugs@company.example";
	/** Connect, read and write timeout, in milliseconds. */
	private static final String TIMEOUT_MS = "5000";

	private static final DebugLogger logger = new DebugLogger("MailClient", true);

	/**
	 * Sends the start report.
	 *
	 * @throws IOException when the log can't be attached
	 * @throws MessagingException when the report can't be built or the server doesn't take it
	 */
	public MailClient() throws MessagingException, IOException {
		Properties properties = new Properties();
		properties.put("mail.smtp.host", System.getProperty(HOST_PROPERTY, DEFAULT_HOST));
		properties.put("mail.smtp.port", System.getProperty(PORT_PROPERTY, DEFAULT_PORT));
		properties.put("mail.smtp.connectiontimeout", TIMEOUT_MS);
		properties.put("mail.smtp.timeout", TIMEOUT_MS);
		properties.put("mail.smtp.writetimeout", TIMEOUT_MS);
		Session session = Session.getInstance(properties);

		String appName = AppConstants.appName == null ? "Consensys" : AppConstants.appName;
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(System.getProperty(FROM_PROPERTY, appName.replaceAll("\\W", "_") + "@localhost")));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(System.getProperty(TO_PROPERTY, DEFAULT_TO)));
		message.setSubject(appName + " " + AppConstants.appBuild + " started");
		message.setSentDate(new Date());

		MimeBodyPart text = new MimeBodyPart();
		text.setText("Application: " + appName + "\n"
				+ "Version: " + AppConstants.appBuild + "\n"
				+ "Edition: " + AppConstants.APP_TYPE + "\n"
				+ "Installation: " + AppConstants.installId + "\n"
				+ "Operating system: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " "
				+ System.getProperty("os.arch") + "\n"
				+ "Java: " + System.getProperty("java.version") + "\n");
		MimeMultipart content = new MimeMultipart();
		content.addBodyPart(text);
		File log = AppUtils.logFilePath == null || AppUtils.logFilePath.isEmpty() ? null : new File(AppUtils.logFilePath);
		if (log != null && log.isFile()) {
			MimeBodyPart attachment = new MimeBodyPart();
			attachment.attachFile(log);
			content.addBodyPart(attachment);
		}
		message.setContent(content);
		Transport.send(message);
		logger.log("Start report sent to " + System.getProperty(TO_PROPERTY, DEFAULT_TO));
	}
}
