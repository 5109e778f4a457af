package com.elvazo.dataprocessing;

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

import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/** A Bluetooth session recorded into a trial database, and the messages of a processing manager, for the processing tests. */
final class BtSessionFixture {

	private BtSessionFixture() {
	}

	/**
	 * Records, in the trial database of the given id in dir, a Bluetooth session of the sensor
	 * "Shimmer " + id with 200 samples 20 ms apart from 1000 ms, then closes the connections;
	 * returns the database manager.
	 */
	static DatabaseManager recordBtSession(Path dir, String id, String trialId, String trialName) throws Exception {
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer(id, -1, CommType.BLUETOOTH);
		device.setDeviceName("Shimmer " + id);
		device.setVersionInfo(new VersionInfo(3, 3, 0, 16, 0));
		DatabaseManager.setDatabasePath(dir.toString());
		DatabaseManager manager = DatabaseManager.getInstance();
		SingleTrialShimmerBTDatabase trial = new SingleTrialShimmerBTDatabase(new DatabaseHandler(trialId, dir.toString()), dir.toString(),
				trialName, Arrays.<ShimmerDevice>asList(device), new LinkedHashMap<Long, DbEvent>());
		manager.trialDatabases.put(trialId, trial);
		manager.activateDataSet(trialId);
		trial.startRecording(device);
		for (int i = 0; i < 200; i++) {
			DataSet sample = new DataSet(device.deviceId, device.getDeviceName());
			sample.addData("System_Timestamp", CalibrationMode.CAL, "ms", 1000 + i * 20.0);
			manager.insertDataSet(sample);
		}
		manager.closeAllConnections();
		return manager;
	}

	/** The queue the messages the given processing manager sends to its callback go to. */
	static LinkedBlockingQueue<CallbackEnvelope> messagesOf(DataProcessingManager processing) {
		LinkedBlockingQueue<CallbackEnvelope> messages = new LinkedBlockingQueue<CallbackEnvelope>();
		new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope message) {
				messages.add(message);
			}
		}.setWaitForData(processing);
		return messages;
	}
}
