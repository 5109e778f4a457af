package com.elvazo.dataprocessing;

import com.elvazo.algorithms.util.Peakdet;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.model.DeviceRecord;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.DeviceProgress;
import com.elvazo.processing.TaskPhase;
import com.elvazo.processing.TaskStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the filters chosen on the signal processing panel to the stored signals of a trial.
 * Each {@link DataProcessingConfig} names a device ({@link DataProcessingConfig#label}), a session
 * ({@link DataProcessingConfig#count}) and a source; each of its {@link FilterProcessor}s filters
 * the input channel over every recorded segment of that session and stores the result as its
 * output channel (one without an output name only prepares an algorithm's input). Each of its
 * algorithm settings ({@link AbstractAlgorithmSettings#algorithmIndex} 0 and 1 heart rate from ECG and PPG, 2
 * and 3 orientation from 6 and 9 IMU channels) then reads its input channels and stores its
 * output channels the same way. Progress goes through the manager, one item per configuration keyed
 * "device.session.source" (as the progress panel reads it), and ends with the finished message.
 */
public final class DataProcessingTask implements Runnable {

	private DataProcessingManager manager;
	private String trialName;
	private List<DataProcessingConfig> configs;

	/**
	 * @param manager the manager that reports the progress
	 * @param trialName the trial (database) whose signals are processed
	 * @param configs the processing of each device and session
	 */
	public DataProcessingTask(DataProcessingManager manager, String trialName, List<DataProcessingConfig> configs) {
		this.manager = manager;
		this.trialName = trialName;
		this.configs = configs;
	}

	/** The key of a configuration's progress item. */
	static String progressKey(DataProcessingConfig config) {
		return config.deviceKey + "." + config.count + "." + config.dataSource.getKey();
	}

	@Override
	public final void run() {
		manager.progressTracker = new ClearSkyTask(TaskPhase.FILTER_AND_ALGORITHMS, trialName);
		for (DataProcessingConfig config : configs) {
			manager.progressTracker.itemsByKey.put(progressKey(config), new DeviceProgress(config.dataSource, config.count, config.deviceKey));
		}
		manager.progressTracker.setTotalFromItems();
		DatabaseHandler handler = new DatabaseHandler(trialName, manager.databaseManager.getDatabasePath(trialName));
		try {
			handler.openDatabase();
			for (DataProcessingConfig config : configs) {
				String key = progressKey(config);
				manager.updateProgress(key, 1, 0, 0);
				try {
					applyFilters(handler, config, key);
					manager.completeDevice(key);
				} catch (RuntimeException e) {
					manager.logger.log("Processing failed for " + key + ": " + e.getMessage());
					DeviceProgress item = (DeviceProgress) manager.progressTracker.itemsByKey.get(key);
					item.failureReason = e.getMessage();
					item.addLogMessage(e.getMessage());
					item.status = TaskStatus.FAIL;
					manager.progressTracker.failedCount++;
					manager.progressTracker.recordCompletion(key, false);
				}
			}
		} finally {
			handler.closeDatabase();
			manager.sendFinished();
		}
	}

	private void applyFilters(DatabaseHandler handler, DataProcessingConfig config, String key) {
		List segments = handler.getIntervalIndices(config.label, config.count, config.dataSource);
		List starts = (List) segments.get(0);
		List ends = (List) segments.get(1);
		int steps = Math.max(1, (config.keys.size() + config.values.size()) * starts.size());
		int done = 0;
		for (Object f : config.keys) {
			FilterProcessor filter = (FilterProcessor) f;
			// a filter without an output name only prepares an algorithm's input
			if (filter.outputChannel.isEmpty()) {
				done += starts.size();
				continue;
			}
			List<String> input = new ArrayList<String>();
			input.add(filter.inputChannel);
			List units = handler.getUnits(input);
			handler.setChannelUnits(filter.outputChannel, (String) units.get(0));
			for (int i = 0; i < starts.size(); i++) {
				int start = ((Integer) starts.get(i)).intValue();
				int end = ((Integer) ends.get(i)).intValue();
				List<double[]> rows = handler.getSamples(config.label, input, start, end, config.dataSource, CalibrationMode.CAL);
				double[] signal = new double[rows.size()];
				for (int j = 0; j < signal.length; j++) {
					signal[j] = rows.get(j)[0];
				}
				handler.writeChannel(config.label, config.dataSource, filter.outputChannel, start, filter.process(signal));
				done++;
				manager.updateProgress(key, 4, done, steps);
			}
		}
		for (Object v : config.values) {
			AbstractAlgorithmSettings algorithm = (AbstractAlgorithmSettings) v;
			List<String> input = new ArrayList<String>();
			input.add(DatabaseHandler.getTimestampColumnName(config.dataSource));
			for (Object name : algorithm.inputSignals.keySet()) {
				if (!"TimeStamp".equals(name)) {
					input.add(((DeviceRecord) algorithm.inputSignals.get(name)).name);
				}
			}
			for (int i = 0; i < starts.size(); i++) {
				int start = ((Integer) starts.get(i)).intValue();
				List<double[]> rows = handler.getSamples(config.label, input, start, ((Integer) ends.get(i)).intValue(), config.dataSource,
						CalibrationMode.CAL);
				double[][] signals = new double[input.size()][rows.size()];
				for (int j = 0; j < rows.size(); j++) {
					for (int c = 0; c < signals.length; c++) {
						signals[c][j] = rows.get(j)[c];
					}
				}
				for (Object f : config.keys) {
					FilterProcessor filter = (FilterProcessor) f;
					if (filter.outputChannel.isEmpty() && input.indexOf(filter.inputChannel) > 0) {
						signals[input.indexOf(filter.inputChannel)] = filter.process(signals[input.indexOf(filter.inputChannel)]);
					}
				}
				double[][] outputs = algorithm.algorithmIndex < 2 ? heartRate(signals, algorithm instanceof ThresholdSettings
						? ((ThresholdSettings) algorithm).minCount : 1) : orientation(signals);
				int o = 0;
				for (Object record : algorithm.outputSignals.values()) {
					handler.writeChannel(config.label, config.dataSource, ((DeviceRecord) record).name, start, outputs[o++]);
				}
				done++;
				manager.updateProgress(key, 4, done, steps);
			}
		}
	}

	/**
	 * Heart rate (beats per minute, averaged over the last {@code beats} intervals) and the
	 * interval between the last two beats (ms) of each sample, from the ECG or PPG signal in
	 * {@code signals[1]} timed by {@code signals[0]} (ms); both are -1 until two beats were seen.
	 */
	static double[][] heartRate(double[][] signals, int beats) {
		List data = new ArrayList();
		for (double value : signals[1]) {
			data.add(Double.valueOf(value));
		}
		Peakdet peaks = new Peakdet(data, 0.20);
		peaks.findPeaks();
		double[][] outputs = new double[2][signals[0].length];
		List<Double> intervals = new ArrayList<Double>();
		double rate = -1;
		double interval = -1;
		int next = 0;
		List positions = peaks.getMaxPositions();
		for (int j = 0; j < signals[0].length; j++) {
			while (next < positions.size() && ((Double) positions.get(next)).intValue() <= j) {
				if (next > 0) {
					interval = signals[0][((Double) positions.get(next)).intValue()] - signals[0][((Double) positions.get(next - 1)).intValue()];
					intervals.add(Double.valueOf(interval));
					double sum = 0;
					List<Double> last = intervals.subList(Math.max(0, intervals.size() - Math.max(1, beats)), intervals.size());
					for (Double value : last) {
						sum += value.doubleValue();
					}
					rate = 60000.0 * last.size() / sum;
				}
				next++;
			}
			outputs[0][j] = rate;
			outputs[1][j] = interval;
		}
		return outputs;
	}

	/**
	 * The orientation quaternion (w, x, y, z) of each sample, from the accelerometer (m/s²),
	 * gyroscope (deg/s) and, when given, magnetometer in {@code signals[1..9]} timed by
	 * {@code signals[0]} (ms): the gyroscope's rotation, corrected towards gravity and the magnetic
	 * field with a proportional gain of 1.
	 */
	static double[][] orientation(double[][] signals) {
		double[][] outputs = new double[4][signals[0].length];
		double q0 = 1, q1 = 0, q2 = 0, q3 = 0;
		for (int j = 0; j < signals[0].length; j++) {
			double dt = j > 0 ? (signals[0][j] - signals[0][j - 1]) / 1000.0 : 0;
			double gx = Math.toRadians(signals[4][j]), gy = Math.toRadians(signals[5][j]), gz = Math.toRadians(signals[6][j]);
			double an = Math.sqrt(signals[1][j] * signals[1][j] + signals[2][j] * signals[2][j] + signals[3][j] * signals[3][j]);
			if (an > 0) {
				double ax = signals[1][j] / an, ay = signals[2][j] / an, az = signals[3][j] / an;
				// gravity as the current orientation expects it
				double vx = 2 * (q1 * q3 - q0 * q2), vy = 2 * (q0 * q1 + q2 * q3), vz = q0 * q0 - q1 * q1 - q2 * q2 + q3 * q3;
				double ex = ay * vz - az * vy, ey = az * vx - ax * vz, ez = ax * vy - ay * vx;
				double mn = signals.length > 9 ? Math.sqrt(signals[7][j] * signals[7][j] + signals[8][j] * signals[8][j] + signals[9][j] * signals[9][j]) : 0;
				if (mn > 0) {
					double mx = signals[7][j] / mn, my = signals[8][j] / mn, mz = signals[9][j] / mn;
					// the field in the earth frame, turned to point north in the horizontal plane
					double hx = 2 * (mx * (0.5 - q2 * q2 - q3 * q3) + my * (q1 * q2 - q0 * q3) + mz * (q1 * q3 + q0 * q2));
					double hy = 2 * (mx * (q1 * q2 + q0 * q3) + my * (0.5 - q1 * q1 - q3 * q3) + mz * (q2 * q3 - q0 * q1));
					double bx = Math.sqrt(hx * hx + hy * hy);
					double bz = 2 * (mx * (q1 * q3 - q0 * q2) + my * (q2 * q3 + q0 * q1) + mz * (0.5 - q1 * q1 - q2 * q2));
					double wx = 2 * (bx * (0.5 - q2 * q2 - q3 * q3) + bz * (q1 * q3 - q0 * q2));
					double wy = 2 * (bx * (q1 * q2 - q0 * q3) + bz * (q0 * q1 + q2 * q3));
					double wz = 2 * (bx * (q0 * q2 + q1 * q3) + bz * (0.5 - q1 * q1 - q2 * q2));
					ex += my * wz - mz * wy;
					ey += mz * wx - mx * wz;
					ez += mx * wy - my * wx;
				}
				gx += ex;
				gy += ey;
				gz += ez;
			}
			double w = q0 + 0.5 * dt * (-q1 * gx - q2 * gy - q3 * gz);
			double x = q1 + 0.5 * dt * (q0 * gx + q2 * gz - q3 * gy);
			double y = q2 + 0.5 * dt * (q0 * gy - q1 * gz + q3 * gx);
			double z = q3 + 0.5 * dt * (q0 * gz + q1 * gy - q2 * gx);
			double norm = Math.sqrt(w * w + x * x + y * y + z * z);
			q0 = w / norm;
			q1 = x / norm;
			q2 = y / norm;
			q3 = z / norm;
			outputs[0][j] = q0;
			outputs[1][j] = q1;
			outputs[2][j] = q2;
			outputs[3][j] = q3;
		}
		return outputs;
	}
}
