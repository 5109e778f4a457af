/*
 * Checks that S3DownloadManager copies a bucket's session folder into the local data directory. A
 * LocalS3Server is started on a temporary directory and given files, and its endpoint reaches the
 * manager through a system property. The manager lists the bucket's folders and runs the download
 * on the test thread. Completion is observed only through the TransferState callbacks it sends,
 * and the downloaded bytes are then compared with the originals.
 */
package com.elvazo.managers.downloadManager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.amazonaws.services.s3.transfer.Transfer;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.managers.uploadManager.S3ClientSettings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.s3.LocalS3Server;

class S3DownloadManagerTest {

	private LocalS3Server s3;

	/**
	 * Clears the endpoint property first so a later test never inherits an address of a stopped
	 * server. The null check covers a test that failed before the server was built.
	 */
	@AfterEach
	void stopServer() {
		System.clearProperty(S3ClientSettings.ENDPOINT_PROPERTY);
		if (s3 != null) {
			s3.stop();
		}
	}

	@Test
	void downloadsATrialFolderFromTheS3StandIn(@TempDir Path dir) throws Exception {
		// The endpoint is read back from the server later rather than built from this port
		// argument.
		s3 = new LocalS3Server(dir.resolve("s3").toFile(), 0);
		s3.createBucket("trials");
		// 70000 bytes of a pattern that repeats every 256 bytes, so a misplaced or truncated chunk
		// shows up in the byte comparison; for example, i = 9 gives 279, stored as the byte 23.
		byte[] trial = new byte[70000];
		for (int i = 0; i < trial.length; i++) {
			trial[i] = (byte) (i * 31);
		}
		// Objects are placed by writing files under the server's root, bucket folder first, which
		// gives the keys Study1/Session1/trial.db and Study1/Session1/notes.txt that the listings
		// and download below rely on.
		Path session = Files.createDirectories(dir.resolve("s3/trials/Study1/Session1"));
		Files.write(session.resolve("trial.db"), trial);
		Files.write(session.resolve("notes.txt"), "run 1".getBytes());
		// Set before the manager is created and configured, so its client talks to the local
		// server.
		System.setProperty(S3ClientSettings.ENDPOINT_PROPERTY, s3.getEndpoint());
		// Download target; the assertions expect the bucket's key paths to be repeated under
		// data/.
		AppConstants.LOCAL_DATA_DIRECTORY = dir.resolve("data").toString();

		S3DownloadManager manager = new S3DownloadManager();
		LinkedBlockingQueue<Object> states = new LinkedBlockingQueue<Object>();
		// Keeps only TransferState payloads, so other callbacks from the manager don't disturb the
		// poll below.
		new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope msg) {
				if (msg.payload instanceof Transfer.TransferState) {
					states.add(msg.payload);
				}
			}
		}.setWaitForData(manager);
		manager.configureWithSubFolder("key", "secret", "us-east-1", "trials", "Study1", "Session1", false);

		assertEquals(List.of("Study1"), manager.listTopLevelFolders());
		assertEquals(List.of("Session1"), manager.listSubFolders("Study1"));
		manager.run();

		// Only the first reported state is read, so it must already be Completed. The poll returns
		// null after 10 seconds, which fails the assertion instead of hanging.
		assertEquals(Transfer.TransferState.Completed, states.poll(10, TimeUnit.SECONDS));
		assertArrayEquals(trial, Files.readAllBytes(dir.resolve("data/Study1/Session1/trial.db")));
		assertEquals("run 1", Files.readString(dir.resolve("data/Study1/Session1/notes.txt")));
	}
}
