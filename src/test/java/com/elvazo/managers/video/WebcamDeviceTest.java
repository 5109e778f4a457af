/*
 * Runs WebcamDevice with the camera setting pointed at FFmpeg's test pattern, set before and
 * cleared after each test. The first test checks that the setting alone decides the camera list
 * and the index lookup. The other two start real capture and are skipped on aarch64. One checks
 * that samples put into the device's data store are taken out and that the source keeps only the
 * newest one; the other records two cameras at once and checks that the first recording's block
 * times never go backwards.
 */
package com.elvazo.managers.video;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.elvazo.connection.ConnectionState;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.DataSet;
import com.elvazo.video.AudioLineSource;
import com.elvazo.video.ProcessingListener;
import com.elvazo.video.recording.VideoRecorder;
import com.elvazo.video.recording.WebcamSource;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The webcam device on FFmpeg's test pattern, the camera the setting chooses on hosts without one.
 */
class WebcamDeviceTest {

	@BeforeEach
	void useTestPattern() {
		System.setProperty(MediaUtils.CAMERA_SETTING, MediaUtils.TEST_CAMERA);
	}

	@AfterEach
	void forgetTestPattern() {
		System.clearProperty(MediaUtils.CAMERA_SETTING);
	}

	@Test
	void theSettingMakesTheTestPatternTheOnlyCameraAndItIsNotCheckedAsPluggedIn() {
		assertArrayEquals(new String[] { MediaUtils.TEST_SOURCE_NAME }, MediaUtils.getVideoInputNames());
		// The test pattern is the only input, at index 0; any other name is not found and gives
		// -1.
		assertEquals(0, WebcamSource.getDeviceIndex(MediaUtils.TEST_SOURCE_NAME));
		assertEquals(-1, WebcamSource.getDeviceIndex("USB Camera"));

		WebcamDevice device = new WebcamDevice();

		assertEquals(MediaUtils.TEST_SOURCE_NAME, device.deviceName);
		// With the test pattern chosen, the device skips the check that a camera is plugged in.
		assertTrue(device.isSourceCheckSkipped());
	}

	@Test
	void eachSampleIsDrawnOnceAndTheNewestOfEachSourceIsKept() throws Exception {
		assumeFalse("aarch64".equals(System.getProperty("os.arch")), "javacv 1.3 has no FFmpeg/OpenCV natives for Arm64");
		WebcamDevice device = new WebcamDevice();
		device.start();
		try {
			assertEquals(ConnectionState.STREAMING, device.connectionState);
			// Two samples of one device 20 ms apart go into the store; once drawn, the source must
			// keep only the later one.
			DataSet older = new DataSet("device", "Shimmer_A1B2");
			older.setTimestamp(1000);
			DataSet newer = new DataSet("device", "Shimmer_A1B2");
			newer.setTimestamp(1020);
			device.getDataStore().entries.put(older.getKey(), older);
			device.getDataStore().entries.put(newer.getKey(), newer);

			// Waits up to 5 s for the store to empty, which happens as the device draws each
			// sample.
			long end = System.currentTimeMillis() + 5000;
			while (!device.getDataStore().entries.isEmpty() && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}

			assertTrue(device.getDataStore().entries.isEmpty(), "the samples were not drawn");
			assertEquals(1, device.getSource().getLatestSamples().size());
			assertTrue(device.getSource().getLatestSamples().contains(newer), "the older sample was kept");
		} finally {
			device.stop();
		}
	}

	@Test
	void aSecondRecordingLeavesTheTimeBaseOfTheFirstAlone(@TempDir Path dir) throws Exception {
		assumeFalse("aarch64".equals(System.getProperty("os.arch")), "javacv 1.3 has no FFmpeg/OpenCV natives for Arm64");
		WebcamDevice first = new WebcamDevice();
		WebcamDevice second = new WebcamDevice();
		first.start();
		second.start();
		// Each recorder takes its own device's source and a separate audio line, and writes an FLV
		// file in the temporary folder.
		VideoRecorder firstRecorder = new VideoRecorder(first.getSource(), new AudioLineSource(), new File(dir.toFile(), "first.flv").getPath());
		VideoRecorder secondRecorder = new VideoRecorder(second.getSource(), new AudioLineSource(), new File(dir.toFile(), "second.flv").getPath());
		List<Long> firstTimes = new CopyOnWriteArrayList<Long>();
		firstRecorder.listeners.add(new ProcessingListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onBlock(long now, long tx, long rx) {
				firstTimes.add(rx);
			}

			@Override
			public void onStop() {
			}

			@Override
			public void onError(ShimmerException e) {
			}
		});
		try {
			firstRecorder.start();
			// The second recorder starts 1.5 s into the first, and both then run for another
			// second, so the first recording spans the other's start.
			Thread.sleep(1500);
			secondRecorder.start();
			Thread.sleep(1000);
		} finally {
			firstRecorder.stop();
			secondRecorder.stop();
			first.stop();
			second.stop();
		}

		// More than 30 pictures in about 2.5 s shows the first camera kept recording; the loop
		// then checks that its times never decrease.
		assertTrue(firstTimes.size() > 30, "the first camera recorded " + firstTimes.size() + " pictures");
		for (int i = 1; i < firstTimes.size(); i++) {
			assertTrue(firstTimes.get(i) >= firstTimes.get(i - 1), "the first recording's time went back from " + firstTimes.get(i - 1) + " to " + firstTimes.get(i));
		}
	}
}
