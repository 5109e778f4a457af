/*
 * Runs GSR processing jobs and turns their callbacks into progress reports. Each start method
 * builds a task, calls setWaitForData with it and runs it on a new thread; startBaseline,
 * startZScore and startAggregation keep their task in a field so the cancel methods can reach it.
 * submitTasks instead queues one SessionEventTask per event marker on a single-thread executor,
 * followed by a FinishNotifier. Incoming callbacks are either forwarded unchanged or applied to
 * device entries of progressTracker or progressByDevice, after which a copy of the tracker is sent
 * with id 400, or 401 when finished.
 */
package com.elvazo.dataprocessing;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.algorithms.resultAggregator.MaxResponseAggregator;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.analyticsmodule.Study;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.model.RecordingSource;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.DeviceProgress;
import com.elvazo.processing.TaskStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DataProcessingManager extends CallbackHandler 
{

	/**
	 * A single worker thread runs queued jobs one at a time in submission order, so the
	 * FinishNotifier queued last by submitTasks runs only after every SessionEventTask before it
	 * has ended.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	
	private boolean loggingEnabled = true;
	protected DebugLogger logger = new DebugLogger(this.getClass().getName(), loggingEnabled);

	DatabaseManager databaseManager = DatabaseManager.getInstance();

	private GsrZScoreTask baselineTask;

	private GsrPeakCountTask peakCountTask;

	private CalculateMultiValueResultAggregatorZScore aggregatorTask;

	static int maxBatchSize = 500000;

	/** The progress tracker. */
	ClearSkyTask progressTracker;

    /**
     * Keyed by sensor id; reportDeviceProgress looks up each device's own tracker here rather than
     * in progressTracker.
     */
    HashMap progressByDevice;
	
	public DataProcessingManager() {
		setThreadName(this.getClass().getSimpleName());
	}

	/**
	 * Expects sensor id to a map of data source to a map of session number to a list of marker
	 * names; each marker yields one job, e.g. 2 sessions with 3 markers each queue 6 jobs plus the
	 * notifier. shutdown lets queued jobs finish but rejects later submissions, so a manager can
	 * run this only once.
	 */
	public final void submitTasks(LinkedHashMap dataList) {		
		for (String sensorId : ((Set<String>)dataList.keySet())) {
			LinkedHashMap dataSourceMap = (LinkedHashMap) dataList.get(sensorId);
			for (RecordingSource dataSource : ((Set<RecordingSource>)dataSourceMap.keySet())) {
				LinkedHashMap sessionMap = (LinkedHashMap) dataSourceMap.get(dataSource);
				for (Integer sessionNo : ((Set<Integer>)sessionMap.keySet())) {
					List eventMarkers = (List) sessionMap.get(sessionNo);
					for (String eventMarker : (List<String>)eventMarkers) {
						executor.submit(new SessionEventTask(this, sensorId, sessionNo, eventMarker, dataSource));
					}
				}
			}
		}
		executor.submit(new FinishNotifier(this));
		executor.shutdown();
	}

	public final void startLoading(TreeMap dataMap, String statsKey,
			DatabaseManager databaseManager) {

		// The task is registered with setWaitForData before its thread starts; exceptions while
		// building or starting it are printed, not passed on.
		try {
			AggregatorSessionTask aggTask = new AggregatorSessionTask(this, dataMap,
					statsKey, databaseManager);
			this.setWaitForData(aggTask);

			Thread thrd = new Thread(aggTask);
			thrd.start();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void startAggregation(ConfigValue configValue, List eventMarkers,
			List segments, int maxReactions, int fusionReactions,
			TreeMap excludedMarkers, TreeMap markerValues) {

		try {

			// Kept in a field for cancelAggregation, which needs this method to have run first;
			// the fifth argument is fixed at 400.
			aggregatorTask = new CalculateMultiValueResultAggregatorZScore(
					configValue, eventMarkers, segments, maxReactions, 400,
					excludedMarkers, markerValues);

			this.setWaitForData(aggregatorTask);

			Thread thrd = new Thread(aggregatorTask);
			thrd.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void startBaseline(DatabaseManager baseDatabaseManager, Study study,
			List devices, List eventMarkers, List baselineRespondents, String baselineMarker,
			TreeMap markerData, boolean clearExisting) {

		try {

			baselineTask = new GsrZScoreTask(baseDatabaseManager, study, devices, eventMarkers,
					baselineRespondents, baselineMarker, markerData, clearExisting);

			this.setWaitForData(baselineTask);

			Thread thrd = new Thread(baselineTask);
			thrd.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Needs startBaseline to have run, as baselineTask is null until then.
	 */
	public final void cancelBaseline() {
		this.baselineTask.cancel();
	}

	public final void cancelAggregation() {
		this.aggregatorTask.cancel();
	}

	/**
	 * peakCountTask is null until startZScore has run.
	 */
	public final void cancelZScore() {
		this.peakCountTask.cancel();
	}

	public final void startZScore(DatabaseManager baseDatabaseManager, Study study,
			List segments, List eventMarkers, 
			TreeMap excludedByEvent, TreeMap knownRespondents) {

		try {

			peakCountTask = new GsrPeakCountTask(
					this, baseDatabaseManager, study, segments, eventMarkers, excludedByEvent, knownRespondents);

			this.setWaitForData(peakCountTask);

			// The device handler is prepared on the calling thread before the task's thread
			// starts.
			baseDatabaseManager.deviceHandler.prepare();
			Thread thrd = new Thread(peakCountTask);
			thrd.start();		

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Builds a fresh aggregator on each call and returns a one-element list holding its name.
	 */
	public final List getResultList() {

		List list = new ArrayList();
		MaxResponseAggregator selectedAggregator = createResultAggregator();
		list.add(selectedAggregator.getAggregatorName());

		return list;

	}

	protected static MaxResponseAggregator createResultAggregator() {
		MaxResponseAggregator aggregator = new MaxResponseAggregator(
				400L, false);

		aggregator.configure(SensorChannel.DEFAULT_CHANNEL,CalibrationMode.CAL, 
				"Fusion_Response",
				CalibrationMode.CAL);
		return aggregator;
	}

	@Override
	protected final void processMsgFromCallback(
			CallbackEnvelope callback) {
		
		
		// Id 109 scales a fraction to a whole percent: progress 0.375 gives 37, and updateProgress
		// with action 5 sets the device fraction to 37/100 = 0.37. Id 410 scales the same way for
		// reportDeviceProgress, while 411 passes progress unscaled. The listed 5xx ids are
		// forwarded as they are and any other id is ignored.
		switch(callback.msgId)
		{
		case 109:
			
			CallbackMessage cbm = (CallbackMessage)callback.payload;
			
			System.out.println((int) (100 * cbm.progress));
			
			updateProgress(cbm.message, 5, (int) (100 * cbm.progress), 100);
		    break;
		case 410:
			CallbackMessage cbm410 = (CallbackMessage)callback.payload;
			System.out.println((int) (100 * cbm410.progress));
			reportDeviceProgress(cbm410.message, 100D * cbm410.progress);
			break;
		case 411:
			CallbackMessage cbm411 = (CallbackMessage)callback.payload;
			reportDeviceProgress(cbm411.message,  cbm411.progress);
			break;
		case 510:
		case 511:
		case 512:
		case 500:
		case 501:
		case 502:
		case 513:
		case 514:
			

		    sendCallBackMsg(callback);
			break;
			
		case 520:
		case 522:	
		case 521:
		case 523:	
		    sendCallBackMsg(callback);
			break;
		}		


	}
	
	/**
	 * Both lookups use the sensor id and must find entries. The percent is truncated, so 12.7 adds
	 * 12, and the device's own tracker, not progressTracker, is copied into the id 400 message.
	 */
	private void reportDeviceProgress(String sensorId, double additionalPercent) {
		ClearSkyTask cst = (ClearSkyTask) this.progressByDevice.get(sensorId);
		DeviceProgress depp = (DeviceProgress) cst.itemsByKey.get(sensorId);
		
		depp.addPercent((int)additionalPercent, true);
				
		cst.recordCompletion(sensorId, true);
		this.sendCallBackMsg(new CallbackEnvelope(400, cst.copy()));
		
	}

	/**
	 * Applies an action to the progress of one device and reports the
	 * overall progress.
	 * 
	 * @param sensorKey
	 *            the device key
	 * @param action
	 *            the action
	 * @param value
	 *            the value
	 * @param total
	 *            the total
	 */
	protected final 
	void updateProgress(String sensorKey, int action, int value,
			int total) {

		// Action 1 starts, 2 stops, 3 resets, 4 sets step value of total and 5 sets the fraction
		// value/total; any other action leaves the entry unchanged but still reports. The entry
		// for sensorKey must exist in progressTracker.
		DeviceProgress taskProgress = (DeviceProgress) this.progressTracker
				.itemsByKey.get(sensorKey);
		
		

		switch (action) {
		case 1:
			taskProgress.start();
			break;
		case 2:
			taskProgress.stop();
			break;
		case 3:	
			taskProgress.reset();
			break;
		case 4:
			taskProgress.setStep(value, total);
			break;
		case 5:
			taskProgress.setFraction((double) value / (double) total);
			break;
		}
		
		this.progressTracker.recordFailure(sensorKey, true);

		
		System.out.println("device progress " +  taskProgress.getProgressText());
		System.out.println("overall progress " +  this.progressTracker.getPercentText());
		
		this.sendCallBackMsg(new CallbackEnvelope(400, this.progressTracker.copy()));		

	}
	
	/**
	 * Marks a device as complete and reports the overall progress.
	 */
	protected final
	void completeDevice(String sensorKey) {
		
		// Like updateProgress, this needs an entry for sensorKey in progressTracker.
		DeviceProgress taskProgress = (DeviceProgress) this.progressTracker
				.itemsByKey.get(sensorKey);
		
		taskProgress.complete();
		this.progressTracker.recordCompletion(sensorKey, false);
		
		this.sendCallBackMsg(new CallbackEnvelope(400, this.progressTracker.copy()));		
	}
	
	/**
	 * Marks a device as failed, counted once however many of its jobs fail, and reports the
	 * overall progress.
	 */
	protected final
	void failDevice(String sensorKey) {
		
		DeviceProgress taskProgress = (DeviceProgress) this.progressTracker
				.itemsByKey.get(sensorKey);
		
		if (taskProgress.status != TaskStatus.FAIL) {
			taskProgress.status = TaskStatus.FAIL;
			this.progressTracker.failedCount++;
		}
		
		this.sendCallBackMsg(new CallbackEnvelope(400, this.progressTracker.copy()));		
	}
	
	protected final
	void sendFinished() {
		
		// Runs as the last job of submitTasks through FinishNotifier; unlike the other reports it
		// uses id 401.
		this.progressTracker.completeIfUnfinished();

		this.sendCallBackMsg(new CallbackEnvelope(401, this.progressTracker.copy()));
	}
	
    /**
     * Adds the REAL column "RealTimeSync" to the Bluetooth sample table of the device of the given
     * code only if it is absent, so repeated calls are harmless. SQLite errors are printed and
     * swallowed.
     */
    protected static void ensureRealTimeSyncColumn(final DatabaseHandler handler,
                                               final String tableName) {
    	
    	try {
	        // The table name always uses calibrated data and the PC_BT source, whatever code the
	        // caller passes.
	        String table = DatabaseHandler.getTableName(tableName, CalibrationMode.CAL, RecordingSource.PC_BT);
	        if(!handler.hasColumn("RealTimeSync", table))
	        {
	            handler.addColumn(table, "RealTimeSync", " REAL ");
	        }
    	} catch(SQLiteException ex) {
            ex.printStackTrace();	
    	}

   
	}

	
}
