/*
 * Two checks of UpdateInstaller. The first builds an UpdateManager whose firmware folder is in the
 * temp directory, then gives install an UpdateInfo whose file name climbs out with ../ and expects
 * an UpdateException with sub-code 6141. The second serves a release file from a local
 * UpdateServer, runs a real update check, rewrites the file after the check has read the release
 * list, and expects the install to mark that release FAIL and write nothing into the firmware
 * folder. Progress reaches the test through the manager's listener, which feeds a blocking queue.
 */
package com.elvazo.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elvazo.updater.model.DownloadProgress;
import com.elvazo.updater.model.EventIds;
import com.elvazo.updater.model.ProgressTracker;
import com.elvazo.updater.model.UpdateException;
import com.elvazo.updater.model.UpdateInfo;
import com.elvazo.updater.model.UpdateState;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.update.UpdateServer;

/**
 * The installer writes an update only inside the folder of its kind, and only the file the
 * release list describes.
 */
class UpdateInstallerTest {

	@TempDir
	Path temp;

	@Test
	void refusesAFileNameThatLeavesTheFirmwareFolder() throws Exception {
		File folder = temp.resolve("firmware").toFile();
		new UpdateManager("Consensys", "1.14", "v0.0.10", "Linux", folder.getPath(), "", "", "", "", "", "", "", "",
				false, false);
		UpdateInfo update = new UpdateInfo("0.15", temp.resolve("y.txt").toFile(), temp.resolve("z.txt").toFile());
		update.releaseVersion = "0.15";
		update.categoryCode = "0";
		update.fileName = "../escaped.txt";
		update.location = "http://127.0.0.1:9/escaped.txt";

		UpdateException e = assertThrows(UpdateException.class, () -> new UpdateInstaller().install(update, false, false));

		assertEquals(6141, e.subCode);
		assertEquals("Invalid file name: ../escaped.txt", e.message);
	}

	@Test
	void writesNoFirmwareWhoseContentIsNotTheOneTheReleaseListDescribes() throws Exception {
		// When the property is unset, a port is picked by opening and closing a ServerSocket on
		// port 0; the UpdateServer below then serves on the port read back from
		// UpdateSource.Shimmer.url.
		if (System.getProperty("consensys.updateServer") == null) {
			try (ServerSocket free = new ServerSocket(0)) {
				System.setProperty("consensys.updateServer", "http://127.0.0.1:" + free.getLocalPort());
			}
		}
		// The served path is the release version folder 0.15, then the file name.
		Path release = temp.resolve("server/0.15/LogAndStream_v0.16.0.txt");
		Files.createDirectories(release.getParent());
		Files.write(release, "new image".getBytes(StandardCharsets.UTF_8));
		UpdateServer server = new UpdateServer(temp.resolve("server").toFile(), URI.create(UpdateSource.Shimmer.url).getPort());
		try {
			String[] dirs = new String[9];
			for (int i = 0; i < dirs.length; i++) {
				dirs[i] = temp.resolve("dir" + i).toString();
			}
			UpdateManager manager = new UpdateManager("Consensys", "1.14", "v0.0.10", "Linux", dirs[0], dirs[1], dirs[2], dirs[3], dirs[4],
					dirs[5], dirs[6], dirs[7], dirs[8], false, false);
			BlockingQueue<DownloadProgress> events = new LinkedBlockingQueue<DownloadProgress>();
			// Every progress event goes into the queue; next() then drains it looking for one
			// kind.
			manager.listener = events::add;
			manager.checkForUpdates(false);
			// The check's result is the ProgressTracker carried as the data of the check-complete
			// event; installUpdates needs it.
			ProgressTracker tracker = (ProgressTracker) next(events, EventIds.CHECK_COMPLETE).data;
			// the file on the server changes after the release list was read
			Files.write(release, "new image, cut".getBytes(StandardCharsets.UTF_8));

			manager.installUpdates(tracker, false);
			next(events, EventIds.INSTALLED);

			assertEquals(UpdateState.FAIL, ((UpdateInfo) tracker.stats.get("0.15")).state);
			assertFalse(new File(dirs[0], "LogAndStream_v0.16.0.txt").exists());
		} finally {
			server.stop();
		}
	}

	/** The next event of the given kind the update manager reports. */
	private static DownloadProgress next(BlockingQueue<DownloadProgress> events, int eventId) throws InterruptedException {
		// Each poll waits up to 20 seconds; events of other kinds are taken and dropped, and 20
		// seconds with no event at all fails with the id sought. An event matches when its type is
		// one less than eventId.
		for (DownloadProgress event; (event = events.poll(20, TimeUnit.SECONDS)) != null;) {
			if (event.type == eventId - 1) {
				return event;
			}
		}
		throw new AssertionError("no event " + eventId);
	}
}
