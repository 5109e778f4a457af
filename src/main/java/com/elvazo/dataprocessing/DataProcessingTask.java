package com.elvazo.dataprocessing;

import com.elvazo.database.DatabaseHandler;
import com.elvazo.driverUtilities.CalibrationMode;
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
 * output channel. Progress goes through the manager, one item per configuration keyed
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
					manager.logger.log((Object) ("Processing failed for " + key + ": " + e.getMessage()));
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
		int steps = Math.max(1, config.keys.size() * starts.size());
		int done = 0;
		for (Object f : config.keys) {
			FilterProcessor filter = (FilterProcessor) f;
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
	}
}
