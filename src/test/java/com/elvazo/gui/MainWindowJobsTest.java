/*
 * Starts the program by hand, after the shared RefusingLicenseServer and a settings file with no
 * extra entries, waiting for a new visible frame whose startup is ready. It then tests the Manage
 * Data card's S3 download dialog against a local S3 server. startS3 must run before the dialog
 * opens, because it sets the endpoint property, the local data folder and the S3 keys in
 * MainWindow.settingsMap. Each test serves its own temporary folder: the s3/trials tree is the
 * bucket, and downloads land in its data folder. stopS3 runs in finally, and the frame is disposed
 * once after all tests.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.managers.downloadManager.S3DownloadManager;
import com.elvazo.managers.uploadManager.S3ClientSettings;
import com.elvazo.settings.SettingEntry;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.licensing.RefusingLicenseServer;
import stubs.s3.LocalS3Server;

/**
 * Jobs the main window opens, with the program started as MainWindowStartTest starts it (behind
 * its licence check, in the default edition, which needs no licence).
 */
class MainWindowJobsTest {

	private static Path home;

	@BeforeAll
	static void startTheProgram() throws Exception {
		RefusingLicenseServer.shared();
		home = Files.createTempDirectory("r3j-home");
		GuiTestSupport.writeSettings(home, ConsensysEdition.Consensys, Collections.emptyMap());
		// The frame present before the launch is kept, so the wait below accepts only a frame
		// opened by this launch.
		Window earlier = GuiTestSupport.launch(() -> LauncherConsensys.main(new String[0]));
		waitFor(() -> MainWindow.frame != null && MainWindow.frame != earlier && MainWindow.frame.isVisible()
				&& MainWindow.getInstance().startupReady);
	}

	@AfterAll
	static void closeTheWindow() throws Exception {
		if (MainWindow.frame != null) {
			SwingUtilities.invokeAndWait(() -> MainWindow.frame.dispose());
		}
	}

	@Test
	void theManageDataS3DownloadButtonDownloadsTheChosenTrialFromTheS3StandIn(@TempDir Path dir) throws Exception {
		// Fills 50000 bytes with i × 7 cast to byte, so the content varies (byte 37 holds 259 −
		// 256 = 3), and a misplaced chunk fails the byte comparison.
		byte[] trial = new byte[50000];
		for (int i = 0; i < trial.length; i++) {
			trial[i] = (byte) (i * 7);
		}
		// The file sits at Study1/Session1 in the bucket, so the dialog's first trial and
		// participant are expected to be Study1 and Session1.
		Files.write(Files.createDirectories(dir.resolve("s3/trials/Study1/Session1")).resolve("trial.db"), trial);
		LocalS3Server s3 = startS3(dir);
		try {
			DialogS3Download dialog = openS3DownloadDialog();
			assertEquals("Study1", dialog.trialIdComboBox.getSelectedItem());
			assertEquals("Session1", dialog.participantIdComboBox.getSelectedItem());

			SwingUtilities.invokeLater(() -> dialog.downloadTrialButton.doClick());
			waitFor(() -> GuiTestSupport.hasLabel(dialog.getContentPane(), "Completed!"));
			// The download must land under LOCAL_DATA_DIRECTORY at the same Study1/Session1 path,
			// byte for byte.
			assertArrayEquals(trial, Files.readAllBytes(dir.resolve("data/Study1/Session1/trial.db")));
			assertTrue(dialog.downloadTrialButton.isEnabled());

			SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
			// A WINDOW_CLOSING event must be enough to dispose the dialog.
			assertFalse(dialog.isDisplayable());
		} finally {
			stopS3(s3);
		}
	}

	/** The S3 stand-in serving the folder s3 of dir as its buckets, with the S3 settings pointing at it. */
	private static LocalS3Server startS3(Path dir) throws Exception {
		// Port 0 is passed, so the endpoint is read back from the server rather than assumed.
		LocalS3Server s3 = new LocalS3Server(dir.resolve("s3").toFile(), 0);
		s3.createBucket("trials");
		System.setProperty(S3ClientSettings.ENDPOINT_PROPERTY, s3.getEndpoint());
		// These static settings are not reset by stopS3; each test's startS3 sets them again for
		// its own folder.
		AppConstants.LOCAL_DATA_DIRECTORY = dir.resolve("data").toString();
		MainWindow.settingsMap.put("s3AccessKeyID", new SettingEntry("String", "key", null));
		MainWindow.settingsMap.put("s3SecretAccessKey", new SettingEntry("String", "secret", null));
		MainWindow.settingsMap.put("s3Region", new SettingEntry("String", "us-east-1", null));
		MainWindow.settingsMap.put("s3Bucket", new SettingEntry("String", "trials", null));
		return s3;
	}

	private static void stopS3(LocalS3Server s3) {
		System.clearProperty(S3ClientSettings.ENDPOINT_PROPERTY);
		s3.stop();
	}

	/** Presses the Manage Data card's S3 DOWNLOAD button; the dialog is modal, so the press returns once it closes. */
	private static DialogS3Download openS3DownloadDialog() throws Exception {
		MainWindow window = MainWindow.getInstance();
		DialogS3Download earlier = window.s3DownloadDialog;
		// Posted with invokeLater because the dialog is modal; the wait accepts only a dialog
		// instance different from the one held before.
		SwingUtilities.invokeLater(() -> window.s3DownloadButton.doClick());
		waitFor(() -> window.s3DownloadDialog != earlier && window.s3DownloadDialog != null && window.s3DownloadDialog.isVisible());
		return window.s3DownloadDialog;
	}

	private static void waitFor(BooleanSupplier condition) throws Exception {
		GuiTestSupport.waitFor(condition, 15000);
	}

	@Test
	void skippingTheParticipantsAlreadyHereDownloadsOnlyTheMissingOnesAndClosingStopsTheDownload(@TempDir Path dir) throws Exception {
		// Session1 already holds a.txt locally with old content and Session2 holds nothing, so
		// Skip must keep "old a" and fetch only b.txt.
		Files.writeString(Files.createDirectories(dir.resolve("s3/trials/Study1/Session1")).resolve("a.txt"), "new a");
		Files.writeString(Files.createDirectories(dir.resolve("s3/trials/Study1/Session2")).resolve("b.txt"), "new b");
		Files.writeString(Files.createDirectories(dir.resolve("data/Study1/Session1")).resolve("a.txt"), "old a");
		LocalS3Server s3 = startS3(dir);
		try {
			DialogS3Download dialog = openS3DownloadDialog();
			SwingUtilities.invokeLater(() -> dialog.downloadTrialButton.doClick());
			AbstractButton skip = waitForOptionButton("Overwrite or Skip Files", "Skip");
			SwingUtilities.invokeLater(() -> skip.doClick());
			waitFor(() -> GuiTestSupport.hasLabel(dialog.getContentPane(), "Completed!"));
			assertEquals("new b", Files.readString(dir.resolve("data/Study1/Session2/b.txt")));
			assertEquals("old a", Files.readString(dir.resolve("data/Study1/Session1/a.txt")));

			// Cleared first, so the assertion below shows that closing this dialog set the flag,
			// not some earlier run.
			S3DownloadManager.cancelRequested = false;
			SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
			assertFalse(dialog.isDisplayable());
			assertTrue(S3DownloadManager.cancelRequested);
		} finally {
			stopS3(s3);
		}
	}

	/**
	 * Waits until a dialog with the title exists and holds a button with the text, then looks both
	 * up again to return the button.
	 */
	private static AbstractButton waitForOptionButton(String title, String text) throws Exception {
		waitFor(() -> GuiTestSupport.dialog(title) != null && GuiTestSupport.button(GuiTestSupport.dialog(title).getContentPane(), text) != null);
		return GuiTestSupport.button(GuiTestSupport.dialog(title).getContentPane(), text);
	}
}
