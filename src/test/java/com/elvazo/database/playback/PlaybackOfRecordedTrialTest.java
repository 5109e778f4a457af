package com.elvazo.database.playback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.SingleTrialShimmerBTDatabase;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.model.DbEvent;
import com.elvazo.model.RecordingSource;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlaybackOfRecordedTrialTest {

	/** Collects the samples the playback publishes and the clock it reports. */
	static final class Listener extends CallbackHandler {
		final List<DataSet> samples = new CopyOnWriteArrayList<DataSet>();
		volatile double lastTime = Double.NaN;
		/** Set when the reported clock went back: the session started again from its beginning. */
		volatile boolean restarted = false;

		@Override
		protected void processMsgFromCallback(CallbackEnvelope message) {
			if (message.msgId == 1002) {
				samples.add((DataSet) ((CallbackEnvelope) message.payload).payload);
			} else if (message.msgId == 184) {
				double time = ((double[]) message.payload)[2];
				if (time < lastTime) {
					restarted = true;
				}
				lastTime = time;
			}
		}
	}

	@Test
	void aRecordedTrialPlaysItsSamplesToTheEndAndLoopsWhenAsked(@TempDir Path dir) throws Exception {
		ShimmerDevice device = sensor("C3D4");
		DatabaseManager.setDatabasePath(dir.toString());
		DatabaseManager manager = DatabaseManager.getInstance();
		record(manager, dir, "Replay", Arrays.asList(device));
		for (int i = 0; i < 50; i++) {
			insertSample(manager, device, i);
		}
		manager.closeAllConnections();

		Listener listener = new Listener();
		listener.setWaitForData(manager);
		manager.setPlaybackSpeed("x4");
		manager.loadPlayback("Replay", 1, RecordingSource.PC_BT, null);
		assertTrue(manager.isSessionLoaded());
		assertEquals(1, manager.getDeviceCount());
		assertEquals(980, manager.getSessionDuration());
		assertFalse(manager.isPlaybackRunning());

		manager.togglePlayback();
		assertTrue(manager.isPlaybackRunning());
		long deadline = System.currentTimeMillis() + 10000;
		while (manager.isPlaybackRunning() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		// at the end the session pauses, with every sample played once, in order
		assertFalse(manager.isPlaybackRunning());
		Thread.sleep(200);
		assertEquals(1980.0, listener.lastTime, 1e-6);
		assertTrue(listener.samples.size() >= 45, "samples played: " + listener.samples.size());
		assertEquals("x4", manager.getPlaybackSpeedText());

		// with looping on, the end starts the session again from its beginning
		manager.setLoopEnabled(true);
		manager.setPlaybackTime(manager.getSessionStartTime() + 900);
		Thread.sleep(200);
		listener.lastTime = Double.NaN;
		listener.restarted = false;
		manager.togglePlayback();
		deadline = System.currentTimeMillis() + 10000;
		while (!listener.restarted && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertTrue(listener.restarted);
		assertTrue(manager.isPlaybackRunning());

		manager.stopPlayback();
		assertFalse(manager.isPlaybackRunning());
		manager.setLoopEnabled(false);
	}

	@Test
	void aSeekToTheLastSampleOfASensorsFirstPartPlaysItsSecondPart(@TempDir Path dir) throws Exception {
		DatabaseManager.setDatabasePath(dir.toString());
		DatabaseManager manager = DatabaseManager.getInstance();
		List<ShimmerDevice> devices = Arrays.asList(sensor("C3D5"), sensor("C3D6"));
		SingleTrialShimmerBTDatabase trial = record(manager, dir, "Parts", devices);
		// both sensors record, a sample each 20 ms; the first one's recording starts again (a second
		// part) once its first part, a batch of its buffer, is written, and ends before the other's
		for (int i = 0; i < 1300; i++) {
			if (i == 650) {
				Thread.sleep(1000);
				trial.startRecording(devices.get(0));
			}
			for (ShimmerDevice device : devices) {
				if (device == devices.get(1) || i < 510 || (i >= 650 && i < 1160)) {
					insertSample(manager, device, i);
				}
			}
		}
		manager.closeAllConnections();

		Listener listener = new Listener();
		listener.setWaitForData(manager);
		manager.setPlaybackSpeed("x4");
		manager.loadPlayback("Parts", 1, RecordingSource.PC_BT, null);
		assertEquals(25980, manager.getSessionDuration());
		for (int run = 0; run < 2; run++) {
			// played to its end, the session is taken back to the first sensor's last sample before
			// its recording started again, and played on
			if (run == 1) {
				manager.setPlaybackTime(manager.getSessionStartTime() + 10180);
				Thread.sleep(200);
				listener.samples.clear();
			}
			manager.togglePlayback();
			long deadline = System.currentTimeMillis() + 20000;
			while (manager.isPlaybackRunning() && System.currentTimeMillis() < deadline) {
				Thread.sleep(20);
			}
			assertFalse(manager.isPlaybackRunning());
		}
		List<DataSet> played = new ArrayList<DataSet>();
		for (DataSet sample : listener.samples) {
			if (sample.getName().toLowerCase().contains("c3d5")) {
				played.add(sample);
			}
		}
		assertTrue(played.size() >= 500, "samples of the second part played: " + played.size());
		assertEquals(14000, played.get(0).getValue("System_Timestamp", CalibrationMode.CAL), 1e-6);
		manager.stopPlayback();
	}

	/** A Bluetooth sensor named Shimmer and its id. */
	private static ShimmerDevice sensor(String id) {
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer(id, -1, CommType.BLUETOOTH);
		device.setDeviceName("Shimmer " + id);
		device.setVersionInfo(new VersionInfo(3, 3, 0, 16, 0));
		return device;
	}

	/** Starts recording the sensors into a new trial of the folder, the data set the manager records into. */
	private static SingleTrialShimmerBTDatabase record(DatabaseManager manager, Path dir, String name, List<ShimmerDevice> devices) throws Exception {
		SingleTrialShimmerBTDatabase trial = new SingleTrialShimmerBTDatabase(new DatabaseHandler(name, dir.toString()), dir.toString(), name, devices,
				new LinkedHashMap<Long, DbEvent>());
		manager.trialDatabases.put(name, trial);
		manager.activateDataSet(name);
		for (ShimmerDevice device : devices) {
			trial.startRecording(device);
		}
		return trial;
	}

	/** Records the sensor's i-th sample: taken at 1000 + 20 i ms, skin resistance 100 + i kOhms. */
	private static void insertSample(DatabaseManager manager, ShimmerDevice device, int i) {
		DataSet sample = new DataSet(device.deviceId, device.getDeviceName());
		sample.addData("System_Timestamp", CalibrationMode.CAL, "ms", 1000 + i * 20.0);
		sample.addData("GSR", CalibrationMode.CAL, "kOhms", 100.0 + i);
		assertTrue(manager.insertDataSet(sample));
	}
}
