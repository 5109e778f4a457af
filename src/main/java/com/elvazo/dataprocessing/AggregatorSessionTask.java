/*
 * Runs one result aggregator over every session of a trial and saves its output to the dataset's
 * database. The constructor takes the aggregator from the controller and, for a
 * MaxResponseAggregator, registers one progress entry per session. run() walks each session's time
 * span in chunks of 100000. For each chunk it loads every segment's samples and feeds them to the
 * aggregator in 400-wide steps, collecting one result per step and optionally writing CSV files.
 * It then adds database columns, inserts the results and blocks on awaitingData until
 * processMsgFromCallback clears it. Progress runs 0–75 while computing, 75–100 while saving.
 */
package com.elvazo.dataprocessing;

import com.almworks.sqlite4java.SQLiteException;
import com.opencsv.CSVWriter;
import com.elvazo.algorithms.resultAggregator.AbstractResultAggregator;
import com.elvazo.algorithms.resultAggregator.MaxResponseAggregator;
import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.SingleTrialShimmerBTDatabase;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.RecordingSegment;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.DeviceProgress;
import com.elvazo.processing.TaskPhase;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Runs the result aggregators over each session of a trial and stores the
 * aggregated results in the database.
 *
 * @see DataProcessingManager
 * @see GsrPeakCountTask
 */
public final class AggregatorSessionTask extends CallbackHandler implements Runnable {

	/**
	 * The name of the dataset for which this task will run as it appears in the
	 * database
	 */
	private String dataSetName;

	/**
	 * The controller for the algorithms, notified when all sessions are processed
	 */
	private DataProcessingManager controller;

	private WindowCloseHandler dataStore;

	private LinkedHashMap pendingResults = new LinkedHashMap();

	/**
	 * An ArrayList of the available algorithms
	 */
	private ArrayList aggregators;

	/**
	 * The sessions of the trial being processed, keyed by session number
	 */
	private TreeMap sessions = new TreeMap();

	/**
	 * The session that is currently being processed
	 */
	private int currentSessionId;

	/**
	 * The databaseManager used to save the results of the algorithms
	 */
	private DatabaseManager databaseManager;

	/**
	 * Used to halt the execution thread while waiting for the database to finish
	 * writing
	 */
	private boolean awaitingData = false;

	/**
	 * Width of each aggregation window, in the same time units as the session start and end times.
	 */
	private final double stepSize = 400.0;

	/**
	 * Span of time fetched from the database in one query per segment.
	 */
	private final double chunkSize = 100000.0;

	/**
	 * Counts sessions finished across all aggregators; it is never reset within a run.
	 */
	private int completedSessions;

	private boolean exportCsv = true;

	private DatabaseHandler dbHandler;

	/**
	 * Initialises the class and creates the aggregator used for the processing
	 *
	 * @param controller The DataProcessingManager for the analytics module
	 * @param sessions TreeMap of the sessions for the trial being processed
	 * @param dataSetName The name of the dataset being processed
	 * @param databaseManager The database manager responsible for our database
	 * connection
	 */
	public AggregatorSessionTask(DataProcessingManager controller, TreeMap sessions, String dataSetName,
								 DatabaseManager databaseManager) {
		// Keeps the caller's sessions map itself, so run() iterates whatever it holds at that
		// time.
		this.controller = controller;
		this.databaseManager = databaseManager;
		this.sessions = sessions;
		this.dataSetName = dataSetName;
		aggregators = new ArrayList();
		// Exactly one aggregator is created, and only a MaxResponseAggregator is processed in
		// run().
		aggregators.add(controller.createResultAggregator());
		exportCsv = AppUtils.getInternalMode();
		for (AbstractResultAggregator rt : (ArrayList<AbstractResultAggregator>) aggregators) {
			if (rt instanceof MaxResponseAggregator) {
				for (int session : ((Set<Integer>) sessions.keySet())) {
					String key = rt.getAggregatorName() + "." + session + "." + RecordingSource.SD.getLabel();
					// Each session gets a fresh tracker holding one item, so after the loop
					// controller.progressTracker refers to the last session's tracker.
					controller.progressTracker = new ClearSkyTask(TaskPhase.PROCESSING_AGGREGATOR, dataSetName);
					// The key, such as "<aggName>.3.<label>", matches what sendSessionProgress
					// builds, so later progress messages line up with these entries.
					controller.progressTracker.itemsByKey.put(key, new DeviceProgress(RecordingSource.SD, session, rt.getAggregatorName()));
					controller.progressTracker.setTotalFromItems();
					// Created only once; entries already in the map are kept.
					if (controller.progressByDevice == null)
						controller.progressByDevice = new HashMap<>();
					controller.progressByDevice.put(key, controller.progressTracker);
				}
			}
		}

	}

	/**
	 * Operation which actually does the processing
	 */
	@Override
	public final void run() {
		try {
			databaseManager.openDataSet(dataSetName);
			dbHandler = databaseManager.databaseHandler;
		} catch (SQLiteException e1) {
			// A failure here is only printed, and dbHandler stays as it was.
			e1.printStackTrace();
		}
		try {
			// The connection is held open only while a session is read and while columns are
			// added, and is reopened per session below.
			dbHandler.closeConnection();
			for (AbstractResultAggregator aggregator : (ArrayList<AbstractResultAggregator>) aggregators) {
				if (aggregator instanceof MaxResponseAggregator) {
					MaxResponseAggregator agg = (MaxResponseAggregator) aggregator;
					for (int session : (Set<Integer>) sessions.keySet()) { //per session
						currentSessionId = session;
						dbHandler.openConnection();
						double startTime = dbHandler.getSessionStartTime(session);
						double endTime = dbHandler.getSessionEndTime(session);
						double curr = startTime;
						// Chunk count for progress. For example, start 0 and end 250000 give
						// ceil(2.5) = 3 chunks ending at 100000, 200000 and 250000.
						double totalProgress = Math.ceil((endTime - startTime) / chunkSize);
						double processedChunks = 0;
						ArrayList processed = new ArrayList<DataSet>();
						CSVWriter shipWriter = null;
						CSVWriter tsWriter = null;
						if (exportCsv) {
							// Files are named by session number in the working directory, for
							// example "3mvra.csv" and "3tsagg.csv", with no quoting and "\n" line
							// ends.
							shipWriter = new CSVWriter(new FileWriter(session + "mvra.csv"), ',',
									CSVWriter.NO_QUOTE_CHARACTER,
									CSVWriter.NO_QUOTE_CHARACTER, "\n");

							tsWriter = new CSVWriter(new FileWriter(session + "tsagg.csv"), ',',
									CSVWriter.NO_QUOTE_CHARACTER,
									CSVWriter.NO_QUOTE_CHARACTER, "\n");
						}
						while (curr < endTime) { //per chunk
							Recording mRecording = (Recording) sessions.get(session);
							double start = curr;
							curr += chunkSize;
							// Clamps the final chunk so no query reaches past the session end.
							if (curr > endTime)
								curr = endTime;
							final HashMap valueMap = new HashMap<String, List<DataSet>>();
							// One query per segment per chunk, stored by fullCode, so two segments
							// with the same fullCode keep only the later list.
							Collection<RecordingSegment> ships = mRecording.segments.values(); //per device
							for (RecordingSegment ship : ships) {
								List<DataSet> results = dbHandler.getDataInRange(Double.toString(start),
										Double.toString(curr), ship.fullCode, RecordingSource.SD);
								valueMap.put(ship.fullCode, results);
							}
							double currentTime = start;
							// Advances the window end in 400 steps while a full step fits. A
							// 0–100000 chunk gives 250 windows, the last ending at 100000.
							while (currentTime <= curr - stepSize) {
								currentTime += stepSize;
								for (String key : (Set<String>) valueMap.keySet()) {
									Iterator<DataSet> samples = ((List<DataSet>) valueMap.get(key)).iterator();
									while (samples.hasNext()) {
										DataSet d = samples.next();
										double val = d.getTimestamp();
										// Stops at the first sample past the window end, so each
										// list is read in timestamp order. Removed samples are fed
										// exactly once, and later ones wait for the next window.
										if (val <= currentTime) {
											agg.addSample(d);
											samples.remove();
										} else break;
									}
								}
								agg.setMaxValue(currentTime);
								if (exportCsv)
									tsWriter.writeNext(new String[]{Double.toString(currentTime), Double.toString(currentTime)});
								Object result = agg.computeStats();
								WindowCloseHandler handlerCopy = dataStore;
								processed.add(result);
							}
							// With 3 chunks the computing progress goes 25, 50, 75.
							double finished = (++processedChunks / totalProgress) * 75d;
							sendSessionProgress(finished, agg.getAggregatorName(), session, RecordingSource.SD);
						}
						if (exportCsv) {
							// Each collected result is read as a DataSet and written as timestamp,
							// devicesHighResponse and highResponsePercent.
							for (DataSet ds : (ArrayList<DataSet>) processed) {
								shipWriter.writeNext(new String[]{
										Double.toString(ds.getTimestamp()),
										Double.toString(ds.getValue(MaxResponseAggregator.devicesHighResponse, CalibrationMode.CAL)),
										Double.toString(ds.getValue(MaxResponseAggregator.highResponsePercent, CalibrationMode.CAL))});
							}
							shipWriter.close();
							tsWriter.close();
						}
						dbHandler.closeConnection();
						SingleTrialShimmerBTDatabase trialDatabase = new SingleTrialShimmerBTDatabase(dbHandler,
								dataSetName, dataSetName, true, aggregators, RecordingSource.SD, session);
						// Replaces any trial database stored earlier under this dataset name,
						// including one from a previous session.
						databaseManager.trialDatabases.put(dataSetName, trialDatabase);
						databaseManager.activateDataSet(dataSetName);
						String table = DatabaseHandler.getTableName(agg.getAggregatorName(), CalibrationMode.CAL,
								RecordingSource.SD);
						dbHandler.openConnection();
						// Gives every device id the aggregator saw a REAL column in the result
						// table, skipping ones already present.
						for (String shipName : (ArrayList<String>) agg.seenDeviceIds) {
							if (!dbHandler.hasColumn(shipName, table)) {
								dbHandler.addColumn(table, shipName, " REAL ");
							}
						}
						dbHandler.closeConnection();
						trialDatabase.recordedNames = agg.seenDeviceIds;
						databaseManager.registerAggregator(dataSetName, agg, SpanManager.getInstance());
						setWaitForData(trialDatabase);
						double saveProgress = 0;
						for (DataSet d : (ArrayList<DataSet>) processed) {
							databaseManager.insertDataSet(d);
							saveProgress++;
							// For example, with 200 results, after 50 inserts progress is 75 +
							// 0.25 * 25 = 81.25. With no results the loop does not run, so nothing
							// is divided by zero.
							double finished = 75 + (saveProgress / processed.size()) * 25d;
							sendSessionProgress(finished, agg.getAggregatorName(), session, RecordingSource.SD);
						}
						// Set before the commit, so a completion message that arrives during
						// commitDataSet still finds the flag set and clears it.
						awaitingData = true;
						databaseManager.commitDataSet(dataSetName);
						// Polls every 10 ms until processMsgFromCallback clears the flag, with no
						// timeout.
						while (awaitingData)
							Thread.sleep(10); //allow for database to process the inserts and close
						completedSessions++;
						sendSessionProgress(100, agg.getAggregatorName(), session, RecordingSource.SD);
						// Share of all sessions done. For example, 2 of 4 gives 50, which is only
						// printed.
						double totalFinished = (100d / sessions.size()) * completedSessions;
						System.err.println("sendAllSessionProgress: " + totalFinished);
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends all remaining sessions, but control still falls through to
			// sendFinished.
			awaitingData = false;
		}
		System.out.println("ALL SESSIONS PROCESSED");
		controller.sendFinished();
	}

	private void sendSessionProgress(double totalProgress, String aggName, int session, RecordingSource source) {
		// Builds the same aggName.session.label key as the constructor.
		sendProgress(aggName + "." + session + "." + source.getLabel(), totalProgress);
	}

	private void sendProgress(String name, double d) {
		CallbackMessage outgoingMessage = new CallbackMessage(411);
		outgoingMessage.progress = d;
		outgoingMessage.message = name;
		// Sends the progress value and key through the callback channel with the message's own
		// type.
		sendCallBackMsg(outgoingMessage.messageType, outgoingMessage);
	}

	@Override
	protected final void processMsgFromCallback(CallbackEnvelope incomingMsg) {
		// Clearing the flag releases the polling loop in run(); other message ids are ignored.
		if (incomingMsg.msgId == 170) {
			//the database has finished writing, release the waiting thread
			DatabaseManager.setWriting(false);
			awaitingData = false;
		}
	}
}
