/*
 * Points the program's update check at a local address and starts an UpdateServer there that
 * serves the files under stubs/data/updates, then launches the program with automatic update
 * checks on. The test polls the shared static MainWindow.notifications map until entry 1 is
 * posted, opens the notifications dialog, presses its "download all" link, then polls again for
 * entry 3 and checks that a firmware file was written. The server is stopped once all tests have
 * run.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.update.UpdateSource;

import java.awt.Component;
import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Path;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import stubs.update.UpdateServer;

/**
 * The update check of the main window, on at start, against the update-server stand-in: the
 * releases it finds are offered in the notifications the header opens, and "download all" there
 * installs them in the workspace.
 */
@ExtendWith(GuiTestSupport.CloseProgram.class)
class MainWindowUpdateCheckTest {

	/**
	 * The system property that holds the update server's address; it is set below only when
	 * absent, so an address given from outside is kept.
	 */
	private static final String UPDATE_SERVER_PROPERTY = "consensys.updateServer";

	@TempDir
	static Path home;
	private static UpdateServer server;
	private static MainWindow window;

	@BeforeAll
	static void startWithTheUpdateCheckOn() throws Exception {
		if (System.getProperty(UPDATE_SERVER_PROPERTY) == null) {
			// Port 0 makes the system pick a free port; the socket is closed at the end of the try
			// block, leaving the port for the server to bind.
			try (ServerSocket free = new ServerSocket(0)) {
				System.setProperty(UPDATE_SERVER_PROPERTY, "http://127.0.0.1:" + free.getLocalPort());
			}
		}
		// the stand-in answers at the address the program holds (read once, when it first loads)
		server = new UpdateServer(new File("stubs/data/updates"), URI.create(UpdateSource.Shimmer.url).getPort());
		// The settings map switches the automatic update check on, so the check runs at start with
		// no press.
		window = GuiTestSupport.startProgram(home, ConsensysEdition.Consensys,
				Collections.singletonMap("cbxAutoCheckUpdates", "true"), () -> LauncherConsensys.main(new String[0]));
	}

	@AfterAll
	static void stopTheServer() throws Exception {
		server.stop();
	}

	@Test
	void theReleasesFoundAreOfferedInTheNotificationsAndDownloadAllInstallsThem() throws Exception {
		// The check runs off the test thread, so this polls every 100 ms for up to 15 s; entry 1
		// holds the offer of updates.
		long deadline = System.currentTimeMillis() + 15000;
		while (!MainWindow.notifications.containsKey(1) && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		assertTrue(MainWindow.notifications.containsKey(1), "no updates offered: " + titles());
		assertEquals("Update(s) Available", MainWindow.notifications.get(1).title);

		press(window.notificationsLabel);
		GuiTestSupport.awaitShowing(window.notificationDialog);
		JLabel downloadAll = GuiTestSupport.label(window.notificationDialog.getContentPane(), "download all");
		assertNotNull(downloadAll, "no download link in the notifications");
		press(downloadAll);

		deadline = System.currentTimeMillis() + 15000;
		// Entry 3 holds the result of the download.
		while (!MainWindow.notifications.containsKey(3) && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		assertEquals("Updates successfully downloaded", MainWindow.notifications.get(3).title, titles());
		assertTrue(new File(AppConstants.DIR_FIRMWARE_MAIN, "LogAndStream_v0.16.0.txt").isFile(), "firmware not installed");
		SwingUtilities.invokeAndWait(() -> window.onNotificationsClosed());
	}

	private static String titles() {
		StringBuilder titles = new StringBuilder();
		// Builds "key=title " for each entry, e.g. "1=Update(s) Available ", so a failing
		// assertion shows what was posted.
		MainWindow.notifications.forEach((key, entry) -> titles.append(key).append('=').append(entry.title).append(' '));
		return titles.toString();
	}

	private static void press(Component component) throws Exception {
		// Runs the press on the event thread and waits, so its listeners finish before the test
		// goes on.
		SwingUtilities.invokeAndWait(() -> GuiTestSupport.pressNoButton(component));
	}

}
