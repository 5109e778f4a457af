/*
 * Uploads through S3UploadManager to a local S3 server in a temporary folder. The helper starts
 * the server with a trials bucket, points the endpoint property at it, subscribes to the manager's
 * callbacks and applies trial settings. run() then uploads, and the test takes the resulting
 * transfer state from a queue. Success is checked by reading the objects back from the server's
 * folder, where each lands under bucket/trial/participant/session.
 */
package com.elvazo.managers.uploadManager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amazonaws.services.s3.transfer.Transfer;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.TrialInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.s3.LocalS3Server;

class S3UploadManagerTest {

	/**
	 * Assigned inside the manager helper, so teardown stops whichever server the test started; it
	 * stays null if the test failed before that.
	 */
	private LocalS3Server s3;

	@AfterEach
	void stopServer() {
		System.clearProperty(S3ClientSettings.ENDPOINT_PROPERTY);
		if (s3 != null) {
			s3.stop();
		}
	}

	private S3UploadManager manager(Path dir, LinkedBlockingQueue<Object> states) throws Exception {
		s3 = new LocalS3Server(dir.resolve("s3").toFile(), 0);
		s3.createBucket("trials");
		// Set before anything in the test talks to S3, so the client reaches the local server.
		System.setProperty(S3ClientSettings.ENDPOINT_PROPERTY, s3.getEndpoint());
		S3UploadManager manager = new S3UploadManager();
		new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope msg) {
				// Only TransferState payloads are queued; each test expects the first one polled
				// to be the upload's end state.
				if (msg.payload instanceof Transfer.TransferState) {
					states.add(msg.payload);
				}
			}
		}.setWaitForData(manager);
		// the trial settings message: S3 key, secret, region and bucket, then trial and participant
		manager.applySettings(TrialInfo.newBuilder().setS3Key("key").setS3SecretKey("secret").setS3Region("us-east-1")
				.setS3Bucket("trials").setTrialID("Study1").setParticipantID("42").build());
		return manager;
	}

	@Test
	void uploadsATrialFolderAndTheLogToTheS3StandIn(@TempDir Path dir) throws Exception {
		LinkedBlockingQueue<Object> states = new LinkedBlockingQueue<Object>();
		S3UploadManager manager = manager(dir, states);
		Path data = Files.createDirectories(dir.resolve("data"));
		// 200000 bytes of i * 7 cut to a byte, so the array comparison catches both wrong content
		// and truncation.
		byte[] trial = new byte[200000];
		for (int i = 0; i < trial.length; i++) {
			trial[i] = (byte) (i * 7);
		}
		Files.write(data.resolve("Trial1.db"), trial);
		Path log = dir.resolve("consensys.log");
		Files.writeString(log, "log line");
		// The manager uploads the log named by this static path along with the data folder.
		AppUtils.logFilePath = log.toString();
		manager.setPaths(data.toString(), "Session1");

		assertTrue(S3UploadManager.bucketExists("key", "secret", "us-east-1", "trials"));
		manager.run();

		assertEquals(Transfer.TransferState.Completed, states.poll(10, TimeUnit.SECONDS));
		// Trial Study1, participant 42 and session Session1 become the folders under the bucket's
		// folder.
		assertArrayEquals(trial, Files.readAllBytes(dir.resolve("s3/trials/Study1/42/Session1/Trial1.db")));
		assertEquals("log line", Files.readString(dir.resolve("s3/trials/Study1/42/Session1/consensys.log")));
	}

	@Test
	void aMissingLogFileEndsTheUploadAsFailed(@TempDir Path dir) throws Exception {
		LinkedBlockingQueue<Object> states = new LinkedBlockingQueue<Object>();
		S3UploadManager manager = manager(dir, states);
		// A log path with no file behind it: the upload must end Failed rather than Completed.
		AppUtils.logFilePath = dir.resolve("missing.log").toString();
		manager.setPaths(Files.createDirectories(dir.resolve("data")).toString(), "Session1");

		manager.run();

		assertEquals(Transfer.TransferState.Failed, states.poll(10, TimeUnit.SECONDS));
	}

	@Test
	void anUnknownRegionEndsTheUploadAsFailed(@TempDir Path dir) throws Exception {
		LinkedBlockingQueue<Object> states = new LinkedBlockingQueue<Object>();
		S3UploadManager manager = manager(dir, states);
		// Settings are applied again with an empty region, replacing the valid ones from the
		// helper.
		manager.applySettings(TrialInfo.newBuilder().setS3Key("key").setS3SecretKey("secret").setS3Region("")
				.setS3Bucket("trials").setTrialID("Study1").setParticipantID("42").build());
		manager.setPaths(Files.createDirectories(dir.resolve("data")).toString(), "Session1");

		manager.run();

		assertEquals(Transfer.TransferState.Failed, states.poll(10, TimeUnit.SECONDS));
	}
}
