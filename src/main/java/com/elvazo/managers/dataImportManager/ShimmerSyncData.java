/*
 * Synchronises one device session's stored samples against its sync timestamps and writes the
 * corrected values back to the database. The constructor reads the session's sample index range,
 * sizes the progress budget and records the session offset. runSync must be called afterwards, and
 * it only does work when a non-zero offset was found. runSync picks the sync column and table,
 * discards jittery timestamp pairs and fits the synchronizer; processSamples then reads,
 * synchronises and writes samples in blocks of 200000, sending progress messages of type 109.
 * Database errors are reported as message type 134 and end the open transaction when asked.
 */
package com.elvazo.managers.dataImportManager;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.algorithms.sync.TimestampSynchronizer;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DebugLogger;

import java.util.ArrayList;

public class ShimmerSyncData extends CallbackHandler {
    private DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);
	private String deviceId = "";
	private int sessionNum = 0;
	private int startIndex = 0;
	private int endIndex = 0;
	private int totalSamples = 0;
	/**
	 * Running progress value sent in type 109 messages; the last message of a run sets it to
	 * totalSamples.
	 */
	private int syncProgress = 0;
	private int rtcWeight;
	private int timeStampWeight;
	private String trialName;
	private ArrayList pendingSamples = new ArrayList();
	private TimestampSynchronizer synchronizer;
	private DatabaseHandler database;
	/**
	 * Starts true and is cleared by the constructor when the device table has no OFFSET column or
	 * the stored offset is zero; runSync then skips synchronisation.
	 */
	private boolean hasOffset = true;
	private double realTimeClock = 0.0;
	private double timeStamp = 0.0;
	/**
	 * Chosen by runSync from realTimeClock and timeStamp and null until then; readSamples and
	 * writeSamples depend on both.
	 */
	private String syncTable;
	private String syncColumn;
	private int configTime;
	private String trialKey;
	private String sessionKey;

	/**
	 * Sets up no database, synchronizer or keys, so only instances built by the full constructor
	 * can go through runSync.
	 */
	public ShimmerSyncData() {
	}

	public ShimmerSyncData(DatabaseHandler database, String deviceId, int sessionNum, int configTime, int numSamples, String trialName, String trialKey, double realTimeClock, double timeStamp) {
		this.deviceId = deviceId;
		this.sessionNum = sessionNum;
		this.trialName = trialName;
		this.timeStamp = timeStamp;
		this.realTimeClock = realTimeClock;
		this.configTime = configTime;
		// The trial key gets the session number appended, and the session key joins device id and
		// config time, so device "A" with config time 5 gives "A.5"; both keys tag every callback.
		this.trialKey = trialKey + "." + sessionNum;
		this.sessionKey = deviceId + "." + configTime;
		this.database = database;
		this.synchronizer = new TimestampSynchronizer();

		// obtain start index for session
		try {
			// The index lookup and the offset update run inside one transaction, which is ended at
			// the bottom of the constructor, or by handleError when the index lookup fails.
			this.database.beginTransaction();
		} catch (SQLiteException sqlex) {
			handleError(sqlex, false);
		}
		int[] indexCluster = null;
		try {
			indexCluster = this.database.getSessionIndexRange(deviceId, sessionNum, configTime);
		} catch (SQLiteException sqlex) {
			handleError(sqlex, true);
			// On a failed lookup the constructor stops here, leaving indices, weights and
			// totalSamples at zero and hasOffset true.
			return;
		}
		this.startIndex = indexCluster[0];
		this.endIndex = indexCluster[1];

		// Progress is weighted: fitting counts for 20% and the timestamp step for 10% of the
		// sample count, both truncated; for example 1000 samples give weights 200 and 100 and a
		// totalSamples of 1300.
		this.rtcWeight = (int) (numSamples * 0.2);
		this.timeStampWeight = (int) (numSamples * 0.1);

		this.totalSamples = numSamples + timeStampWeight + rtcWeight;
		try {

			int offset = 0;
			// Because of short-circuit evaluation, getOffset is only queried when the OFFSET
			// column exists, and offset stays 0 otherwise. Either a missing column or a zero
			// offset clears hasOffset. The session offset is stored in every case, 0 included.
			if (!this.database.containsColumn(deviceId, "OFFSET")
					|| (offset = this.database.getOffset(deviceId, startIndex, endIndex)) == 0) {
				this.hasOffset = false;
			}
			this.database.setSessionOffset(deviceId, sessionNum, configTime, offset);
		} catch (SQLiteException sqlex) {
			handleError(sqlex, false);
		}
		// Reached even when the offset step failed, since that error path does not end the
		// transaction.
		this.database.endTransaction();
	}

	/*
	 * MAIN METHOD FOR SYNCHRONOUS DATA
	 */
	public final int runSync() {
		// Returns 1 on success or when no offset exists, and -1 after a database error that
		// stopped the run.
		this.synchronizer.reset();
		if (this.hasOffset) {

			// Setup synchronous table for signal
			try {
				database.beginTransaction();
			} catch (SQLiteException ex) {
				handleError(ex, true);
				return -1;
			}
			try {
				// First check what sync parameter was configured
				if (realTimeClock != 0.0) {
					// A non-zero realTimeClock selects the Real_Time_Clock column and the
					// RealTimeSync table. Otherwise the TimeStamp column is used, with
					// RealTimeSync when timeStamp is non-zero and TimeStampSync when both values
					// are zero.
					syncColumn = "Real_Time_Clock";
					syncTable = "RealTimeSync";
				} else {
					syncColumn = "TimeStamp";
					if (timeStamp != 0.0) {
						syncTable = "RealTimeSync";
					} else {
						syncTable = "TimeStampSync";
					}
				}
				// The chosen table name is used as a REAL column on the device's table and is
				// added only if it is missing.
				if (!database.columnExists(deviceId, syncTable)) {
					database.addColumn(deviceId, syncTable, " REAL ");
				}

			} catch (SQLiteException ex) {
				handleError(ex, true);
				return -1;
			}
			/*
			 * STEP 1 - MONITOR AND REMOVE OUTLIERS/JITTERS
			 */
			try {
				// Element 0 is used as the sync timestamp list and element 1 as the Bluetooth
				// timestamp list, both read from the chosen column.
				ArrayList sessionData = database.getSyncTimestamps(deviceId, sessionNum, syncColumn);
				ArrayList syncRTC = (ArrayList) sessionData.get(0);
				ArrayList bluetoothRTC = (ArrayList) sessionData.get(1);
				// toArray gives new arrays, so the scaling below by 32.768 changes only the
				// copies; the lists later passed to fitOffsets keep their unscaled values.
				Double[] syncRTCArray = (Double[]) syncRTC.toArray(new Double[syncRTC.size()]);
				Double[] bluetoothRTCArray = (Double[]) bluetoothRTC.toArray(new Double[bluetoothRTC.size()]);
				double t, th, dt, dth;
				double jitterOffset = 0.00024;
				double systemTs = ShimmerDevice.getSystemTimestamp() / 1000.0;
				for (int i = 0; i < syncRTCArray.length; i++) {
					syncRTCArray[i] = syncRTCArray[i] / 32.768;
					bluetoothRTCArray[i] = bluetoothRTCArray[i] / 32.768;
				}
				// Outlier removal needs at least three points and equal counts, because the first
				// and last points are compared with the two points following or preceding them.
				if (syncRTCArray.length == bluetoothRTCArray.length && bluetoothRTCArray.length > 2) {
					// for using subsequent points to calculate deltas
					int lastIndex = bluetoothRTCArray.length - 1;
					ArrayList outliersTimeStamps = new ArrayList();
					ArrayList outliersRTC = new ArrayList();
					// Each point's allowed jitter is 0.00024 times a Bluetooth timestamp gap, and
					// its measured deltas are the matching sync gaps. The first point uses the
					// next two points, middle points use the next and previous ones, and the last
					// point uses the two before it. For example, a Bluetooth gap of 1000 allows a
					// sync gap of up to 0.24.
					for (int i = 0; i < bluetoothRTCArray.length; i++) {
						// t and th are the allowed jitter, dt and dth the measured deltas
						if (i == 0) {
							t = (bluetoothRTCArray[i + 1] - bluetoothRTCArray[i]) * jitterOffset;
							th = (bluetoothRTCArray[i + 2] - bluetoothRTCArray[i]) * jitterOffset;
							dt = Math.abs(syncRTCArray[i + 1] - syncRTCArray[i]);
							dth = Math.abs(syncRTCArray[i + 2] - syncRTCArray[i]);
						} else if (i <= bluetoothRTCArray.length - 2) {
							t = (bluetoothRTCArray[i + 1] - bluetoothRTCArray[i]) * jitterOffset;
							th = (bluetoothRTCArray[i] - bluetoothRTCArray[i - 1]) * jitterOffset;
							dt = Math.abs(syncRTCArray[i + 1] - syncRTCArray[i]);
							dth = Math.abs(syncRTCArray[i] - syncRTCArray[i - 1]);
						} else {
							t = (bluetoothRTCArray[lastIndex] - bluetoothRTCArray[lastIndex - 1]) * jitterOffset;
							th = (bluetoothRTCArray[lastIndex] - bluetoothRTCArray[lastIndex - 2]) * jitterOffset;
							dt = Math.abs(syncRTCArray[lastIndex] - syncRTCArray[lastIndex - 1]);
							dth = Math.abs(syncRTCArray[lastIndex] - syncRTCArray[lastIndex - 2]);
						}
						// A point is an outlier only when both measured deltas exceed their
						// allowed jitter.
						if (dt > t && dth > th && bluetoothRTC.size() > 2) {
							// Outliers are collected by value from the unscaled lists, and
							// removeAll drops every element equal to one of them, so a repeated
							// raw value is removed at each occurrence.
							outliersTimeStamps.add(bluetoothRTC.get(i));
							outliersRTC.add(syncRTC.get(i));
							this.logger.log("OFFSET REMOVED FROM SYNC CALCULATION: " + trialKey + ", " + sessionNum + ", " + sessionKey + ", " + deviceId);
						}
					}
					bluetoothRTC.removeAll(outliersTimeStamps);
					syncRTC.removeAll(outliersRTC);
				}
				// syncRTC and bluetoothRTC are the same list objects held in sessionData, so the
				// fit sees the data with outliers removed.
				synchronizer.fitOffsets(sessionData);
			} catch (SQLiteException ex) {
				handleError(ex, true);
				return -1;
			}
			/*
			 * STEP 1 COMPLETE
			 */

			syncProgress = rtcWeight;
			// Progress reported before computeFit equals rtcWeight; the next message adds
			// timeStampWeight once the fit is done.
			CallbackMessage callback = new CallbackMessage(109);
			callback.progress = syncProgress;
			callback.trialKey = trialKey;
			callback.sessionKey = sessionKey;
			callback.sessionNumber = sessionNum;
			sendCallBackMsg(callback.messageType, callback);
			this.logger.log("SYNC step 1 SENT: " + trialKey + ", " + sessionKey);
			synchronizer.computeFit();
			/*
			 * STEP 2 - SYNC DATA
			 */
			syncProgress += timeStampWeight;
			CallbackMessage callback2 = new CallbackMessage(109);
			callback2.progress = syncProgress;
			callback2.trialKey = trialKey;
			callback2.sessionKey = sessionKey;
			callback2.sessionNumber = sessionNum;
			sendCallBackMsg(callback2.messageType, callback2);
			this.logger.log("SYNC step 2 SENT: " + trialKey + ", " + sessionKey);

			// endTransaction runs here whether processSamples succeeded or not, and a negative
			// result is passed on as the return value.
			int res = processSamples();
			database.endTransaction();
			if (res < 0)
				return res;
		} else {
			// Without an offset nothing is synchronised, and sendProgress(totalSamples) reports
			// the run as complete.
			sendProgress(totalSamples);
		}
		return 1;
	}

	/**
	 * Walks from startIndex to endIndex in blocks of 200000. Each block is read from syncColumn,
	 * passed through the fitted synchronizer and written to syncTable at the same index, with one
	 * progress message per block. For example, startIndex 0 and endIndex 450000 give blocks at 0
	 * and 200000, then a final read of 50000 samples from index 400000. Returns 1 on success, or
	 * -1 after the first database error.
	 */
	private int processSamples() {
		double[] rawSamples = new double[200000];
		int index = this.startIndex;
		int processedSamples = 0;
		// Synchronise and write blocks of samples to the database
		while (index <= (endIndex - 200000)) {

			// The block is counted before it is read, so the progress message sent after writing
			// includes it.
			processedSamples += 200000;
			try {
				rawSamples = readSamples(index, 199999);
			} catch (SQLiteException ex) {
				handleError(ex, true);
				return -1;
			}
			double[] synchronizedSamples = synchronizer.synchronize(rawSamples);

			try {
				writeSamples(deviceId, index, synchronizedSamples);
			} catch (SQLiteException ex) {
				handleError(ex, true);
				return -1;
			}
			sendProgress(processedSamples);
			index += 200000;
		}

		/*
		 * STEP 2 COMPLETE
		 */
		int remainingSamples;
		// Samples after the last full block are handled in one final read of endIndex minus index;
		// when index has reached endIndex nothing more is read.
		if ((remainingSamples = (endIndex - index)) > 0) {
			try {
				rawSamples = readSamples(index, remainingSamples);
			} catch (SQLiteException ex) {
				handleError(ex, true);
				return -1;
			}

			System.out.println("DEBUG total samples: " + totalSamples);
			System.out.println("DEBUG start index: " + index);
			System.out.println("DEBUG index last sample: " + endIndex);
			System.out.println("DEBUG Reamining samples: " + remainingSamples);

			double[] syncedSamples = new double[remainingSamples + 1];
			double[] synchronizedSamples = synchronizer.synchronize(rawSamples);
			try {
				writeSamples(deviceId, index, synchronizedSamples);
			} catch (SQLiteException ex) {
				handleError(ex, true);
				return -1;
			}
		}
		// The final message reports totalSamples, whatever the per-block counts added up to.
		sendProgress(totalSamples);
		return 1;
	}

	/**
	 * Reads from the column chosen by runSync, so syncColumn must be set before this is called.
	 */
	private double[] readSamples(int index, int numSamples) throws SQLiteException {
		return database.getSamples(deviceId, index, numSamples, syncColumn);
	}

	/**
	 * Writes through writeTimeStampSync only when TimeStampSync was chosen, and through
	 * writeRealTimeSync for every other table.
	 */
	private void writeSamples(String deviceId, int index, double[] samples) throws SQLiteException {
		if (syncTable.equals("TimeStampSync")) {
			database.writeTimeStampSync(deviceId, index, samples);
		} else {
			database.writeRealTimeSync(deviceId, index, samples);
		}
	}

	/**
	 * Incoming callbacks are not handled by this class.
	 */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope callbackObject) {
	}

	/**
	 * The rollback flag only decides whether endTransaction is called. The error is then printed
	 * and reported as a type 134 message carrying the trial and session keys, the trial name and
	 * the exception text.
	 */
	private void handleError(Exception exception, boolean rollback) {
		if (rollback) {
			database.endTransaction();
		}
		exception.printStackTrace();
		CallbackMessage callback = new CallbackMessage(134);
		callback.trialKey = trialKey;
		callback.sessionKey = sessionKey;
		callback.trialName = trialName;
		callback.errorMessage = exception.getMessage();
		sendCallBackMsg(callback.messageType, callback);
	}

	/**
	 * Sets progress to the fixed weights plus the samples done, or to totalSamples when the count
	 * passed equals it; for example, with weights 200 and 100, 200000 samples done are reported as
	 * 200300.
	 */
	private void sendProgress(int processedSamples) {
		if (processedSamples == totalSamples) {
			syncProgress = totalSamples;
		} else {
			syncProgress = rtcWeight + timeStampWeight + processedSamples;
		}
		CallbackMessage callback = new CallbackMessage(109);
		callback.progress = syncProgress;
		callback.trialKey = trialKey;
		callback.sessionKey = sessionKey;
		callback.sessionNumber = sessionNum;
		sendCallBackMsg(callback.messageType, callback);
		this.logger.log("SENDING SYYYYNNCCC UPDATE!!!!! ");
	}
	
	/*
	 * FOR DEBUGGING
	 */
	public static void main(String[] args) {

		String folderDir = "C:\\Users\\jdoe\\Shimmer\\Database";

		String fileSyncDebugLocation = folderDir + "\\DB Sync DEBUG.txt"; // for
																			// debugging
																			// some
																			// printouts
		String fileImportDebugLocation = folderDir + "\\Import DEBUG.txt"; // for
																			// debugging
																			// some
																			// printouts

		
	}
	/* END DEBUGGING */
	
	
}
