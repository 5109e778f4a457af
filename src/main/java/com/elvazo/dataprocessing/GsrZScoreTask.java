/*
 * Computes GSR z-scores per respondent and event marker on its own thread. computeBaseline builds
 * RunningStats per baseline respondent from the baseline marker's occurrences or all their data;
 * run then reads each kept respondent's samples at each marker's start times, converts them with
 * those stats and saves them with the intervals' time range. While running, the DatabaseManager
 * uses a new Analytics study handler and closeHandler restores the previous one. Progress goes out
 * as id 510, and the run ends with 511 on success, 513 after cancel or 512 with a log entry on an
 * exception.
 */
package com.elvazo.dataprocessing;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.algorithms.stats.RunningStats;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.StudyDatabaseHandler;
import com.elvazo.database.analyticsmodule.RespondentDetails;
import com.elvazo.database.analyticsmodule.Study;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.model.RecordingSource;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.CompositeTask;
import com.elvazo.processing.TaskPhase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.ArrayUtils;

public final
class GsrZScoreTask extends CallbackHandler implements Runnable {

	private DatabaseManager		databaseManager;
	private StudyDatabaseHandler	studyDatabaseHandler;
	/**
	 * Respondent id to its baseline RunningStats, filled by computeBaseline and read in run to
	 * compute the z-scores.
	 */
	private HashMap				algorithmsByDevice;
	private Study				study;
	private List				devices;
	private List				markers;
	private List				baselineRespondents;
	private String				baselineMarker;
	private RespondentDetails	currentRespondent;
	private String				stepName;
	private double				progress;
	/**
	 * Only respondents that got baseline stats, so every one looked up in run has an entry in
	 * algorithmsByDevice.
	 */
	private List				respondents;
	private String				currentMarker;
	private TreeMap 			markerData;
	
	/**
	 * Read and written only through the synchronized cancel and isActive.
	 */
	private boolean				stopped;
	private boolean				clearExisting;

	/**
	 * @param baselineMarker the event marker whose occurrences make the baseline; empty for all of a
	 *        respondent's data
	 * @param markerData the respondents that already have z-scores, by segment then marker; null
	 *        when none has
	 */
	public GsrZScoreTask(DatabaseManager databaseManager, Study study, List devices, List markers,
			List baselineRespondents, String baselineMarker, TreeMap markerData, boolean clearExisting) {
		this.databaseManager = databaseManager;
		this.study = study;
		this.devices = devices;
		this.markers = markers;
		this.baselineRespondents = baselineRespondents;
		this.baselineMarker = baselineMarker;
		this.markerData = markerData;
		this.clearExisting = clearExisting;
		this.respondents = new ArrayList();
	}

	@Override
	public final void run() {
		// The handler current before run is saved so closeHandler can restore it on each of the
		// three exits.
		StudyDatabaseHandler anotherHandler = null;
		this.stepName = "Setup";
		anotherHandler = this.databaseManager.getStudyHandler();
		try {
			this.progress = 0D;

			this.sendProgress(this.progress);

			this.studyDatabaseHandler = new StudyDatabaseHandler(
					"Analytics", AppConstants.DATABASE_PATH);
			this.studyDatabaseHandler.open();

			databaseManager.setStudyHandler(this.studyDatabaseHandler);

			// When clearing, old z-scores are deleted before the tables and indexes are set up,
			// with 514 messages at 0, 5 and 100 percent.
			if (this.clearExisting) {

				this.sendDeleteProgress(0D);

				this.sendDeleteProgress(5D);
				this.databaseManager.getStudyHandler().deleteZScores();

				this.sendDeleteProgress(100D);
			}
			this.databaseManager.getStudyHandler().setupTables();
			this.databaseManager.getStudyHandler().setupIndexes();

			// An empty baseline marker builds the baseline from all of a respondent's data. Otherwise
			// only the occurrences of the marker are used.
			if (this.baselineMarker.isEmpty()) {
				this.computeBaseline(false);
			} else
				this.computeBaseline(true);

			stepName = "GSR Z-Score Per Device";

			// The per-device phase shares 80 percent: each created marker adds 100 / datasets /
			// markers * 0.8, e.g. 4 datasets and 5 markers give 4 per step; baseline steps provide
			// the other 20.
			double totalDtasets = this.databaseManager.getStudyHandler()
					.getDatasets(this.study.getId(), this.devices).size();

			double amount = (100D / totalDtasets) / this.markers.size() * 0.80D;
	
			for (RespondentDetails response : (List<RespondentDetails>) this.respondents) {
				currentRespondent = response;
				if (this.isActive()) {
					for (String currentMrkr : (List<String>) this.markers) {
												
						// skip markers that already have results for this respondent
						boolean create = true;		
						// A marker is skipped when any segment's list for it holds a respondent
						// with the same database name, session number and display name; skipped
						// markers add no progress.
						if(markerData != null)
						{
							for(TreeMap mdl : (Collection<TreeMap>) markerData.values())
							{								
								if(mdl != null)
								{
									List listMdl = (List) mdl.get(currentMrkr);
									if(listMdl != null)
									{
										for(Object obj : listMdl )
										{
											RespondentDetails rd = (RespondentDetails) obj;
											if(response.databaseName.equals(rd.databaseName) && response.sessionNumber.equals(rd.sessionNumber) && response.getDisplayName().equals(rd.getDisplayName()))
											{
												create = false;
												break;
											}
										}
									}
								}
							}
						}
						
						if(create)
						{
						
							currentMarker = currentMrkr;
	
							long rsp = response.getRespondentId();

							// Start times are keyed by database name; with none for this database
							// nothing is read or saved, yet progress still advances.
							HashMap startTimes = this.databaseManager
									.findEventStartTimes(currentMrkr,
											this.study,
											response.deviceType);

							ArrayList sessionTimestamps = (ArrayList) startTimes
									.get(response.databaseName);

							double minGsr = Double.NaN;
							double maxGsr = Double.NaN;

							if (sessionTimestamps != null) {
								this.databaseManager
										.openDatabase(response.databaseName);

								// Samples from all occurrences are merged in insertion order,
								// keyed by timestamp, so a repeated timestamp keeps the later
								// value.
								LinkedHashMap gsrMap = new LinkedHashMap();
								for (Long sessionTimestamp : (ArrayList<Long>) sessionTimestamps) {
									gsrMap.putAll(this.databaseManager.deviceHandler
											.getGsrData(sessionTimestamp,
													response.sessionNumber,
													response.sensorId,
													response.deviceType));
		
									List intervals = this.databaseManager.deviceHandler
											.getSignalIntervals(sessionTimestamp,
													response.sessionNumber,
													response.deviceType);
		
									// minGsr and maxGsr end up as the earliest interval start and
									// latest interval end over all occurrences, with NaN meaning
									// no interval seen yet.
									for (com.elvazo.model.SignalInterval interval : (List<com.elvazo.model.SignalInterval>) intervals) {
										if(Double.isNaN(minGsr))
										{
											minGsr = interval.getStart();
										}else if(interval.getStart() < minGsr)
										{
											minGsr = interval.getStart();
										}
											
										if(Double.isNaN(maxGsr))
										{
											maxGsr = interval.getEnd();
										}else if(interval.getEnd() > maxGsr)
										{
											maxGsr = interval.getEnd();
										}
									}
								}
								
								
								// With intervals from 10 to 25 the range is 15 and the samples are
								// used; a zero or negative range throws, ending the whole run with
								// a 512 report. With no intervals both stay NaN, the comparison is
								// false and the else branch runs, where only an empty sample map
								// with intervals throws.
								if((maxGsr - minGsr) <= 0D) {
									throw new SQLiteException(-1,"No Data Available");
								}else {
									
									if(!gsrMap.isEmpty())
									{
									
										// The stats come from the baseline phase for this
										// respondent id.
										RunningStats algo = (RunningStats)this.algorithmsByDevice.get(response.getRespondentId());
										Double [] gsrRaw = new Double[gsrMap.size()]; 
										gsrRaw = (Double[])gsrMap.values().toArray(gsrRaw);
										double gsrValues[] = ArrayUtils.toPrimitive(gsrRaw);
										gsrValues = algo.computeZScores(gsrValues);
		
										Double [] gsrTimestampRaw = new Double[gsrMap.size()]; 
										// Keys and values come from the same map, so index i of
										// the timestamps pairs with index i of the z-scores.
										gsrTimestampRaw = (Double[])gsrMap.keySet().toArray(new Double[gsrMap.size()]);
										double gsrTimestamps[] = ArrayUtils.toPrimitive(gsrTimestampRaw);
	
										this.databaseManager.getStudyHandler().saveZScores(rsp, currentMrkr, gsrTimestamps, gsrValues, minGsr, maxGsr);
									}else if(!Double.isNaN(minGsr) && !Double.isNaN(maxGsr))
									{
										throw new SQLiteException(-1, "No Data Available");
									}
								}

								this.databaseManager.closeDatabase();
							}
		
							this.progress += amount;

							this.sendProgress(this.progress);
						}
					}
				}
			}

			// Not cancelled means success (511). On cancel, the z-scores saved so far are deleted
			// when existing ones were cleared first, and 513 is sent.
			if (this.isActive()) {
				
				this.closeHandler(anotherHandler);

				CallbackMessage cbmsg = new CallbackMessage(511);

				this.sendCallBackMsg(cbmsg.messageType,
						cbmsg);
				return;
			}
			 
			// Deletion goes through the Analytics handler before closeHandler closes it.
			if (this.clearExisting) {
				this.studyDatabaseHandler.deleteZScores();
			}

			this.closeHandler(anotherHandler);

			CallbackMessage cb = new CallbackMessage(513);

			this.sendCallBackMsg(cb.messageType , cb);
		} catch (Exception e) {
			e.printStackTrace();

			this.closeHandler(anotherHandler);

			String msg = e.getLocalizedMessage();

			// If the failure came before any respondent was chosen, the first baseline respondent
			// names the report, so that list must not be empty here.
			if (this.currentRespondent == null) {
				this.currentRespondent = (RespondentDetails) this.baselineRespondents
						.get(0);
			}

			CallbackEnvelope callBackMsgLogger = new CallbackEnvelope(512);

			// The 512 payload is a tracker with one device entry whose log entry holds the current
			// step, trial, session, source, marker and exception message.
			CompositeTask processing = new ClearSkyTask(
					TaskPhase.PROCESSING_ZSCORE);
			com.elvazo.processing.DeviceProgress am = new com.elvazo.processing.DeviceProgress(
					this.currentRespondent.deviceType,
					this.currentRespondent.sessionNumber,
					this.currentRespondent.sensorId,
					this.currentRespondent.uniqueKey);

			am.name = "Name: "
					+ this.currentRespondent.getDisplayName()
					+ ", MAC ID: "
					+ this.currentRespondent.macId
							.toUpperCase();

			com.elvazo.driverUtilitiesClosed.LogEntry log = new com.elvazo.driverUtilitiesClosed.LogEntry();
			log.action = this.stepName;
			log.furtherInfo = "Trial: "
					+ this.currentRespondent.trial
					+ ", Session: "
					+ this.currentRespondent.sessionNumber
					+ ", Data Source: "
					+ this.currentRespondent.deviceType
							.toString()
					+ ", Event Marker: " + this.currentMarker;
			log.lowLevelError = msg;

			am.addLogEntry(log);

			processing.itemsByKey.put(
					this.currentRespondent.uniqueKey, am);

			callBackMsgLogger.payload = processing;

			this.sendCallBackMsg(
					callBackMsgLogger.msgId,
					callBackMsgLogger);
		}
	}

	/**
	 * Closes the Analytics handler and the open device database, then reinstates the handler saved
	 * at the start of run.
	 */
	private void closeHandler(StudyDatabaseHandler anotherHandler) {
		this.studyDatabaseHandler.close();
		this.databaseManager.closeDatabase();

		this.databaseManager.setStudyHandler(anotherHandler);

	}

	/**
	 * Messages arriving through the callback mechanism are ignored.
	 */
	@Override
	protected final void processMsgFromCallback(
			CallbackEnvelope callback) {

	}

	/**
	 * With deviceFilter, respondents whose database has no start times for the baseline marker are
	 * skipped without progress; PC_BT respondents use the PC_BT times and all other sources the SD
	 * times. Each processed respondent adds 20 / n percent, so 5 baseline respondents add 4 each.
	 */
	private void computeBaseline(
			boolean deviceFilter) {

		this.stepName = "GSR Z-Score Baseline";

		this.algorithmsByDevice = new HashMap();

		double baselineAmount = (100D / this.baselineRespondents
				.size()) * 0.20D;

		HashMap startTimesPcBt = new HashMap();
		HashMap startTimesSd = new HashMap();

		// The marker's start times are looked up once per data source and keyed by database name.
		// PC_BT respondents use startTimesPcBt and all others use startTimesSd.
		if (deviceFilter) {
			startTimesPcBt = this.databaseManager.findEventStartTimes(
					this.baselineMarker,
					this.study,
					RecordingSource.PC_BT);
			startTimesSd = this.databaseManager.findEventStartTimes(this.baselineMarker, this.study,
					RecordingSource.SD);
		}

		for (RespondentDetails response : (List<RespondentDetails>) this.baselineRespondents) {

			this.currentRespondent = response;

			if (this.isActive()) {

				ArrayList sessionTimestamps = new ArrayList();

				if (deviceFilter) {
					if (response.deviceType == RecordingSource.PC_BT) {
						sessionTimestamps = (ArrayList) startTimesPcBt.get(response.databaseName);
					} else {
						sessionTimestamps = (ArrayList) startTimesSd.get(response.databaseName);
					}

					if (sessionTimestamps != null
							&& sessionTimestamps.size() > 0) {
						// Non-empty timestamp lists fall through; null or empty ones skip the
						// respondent.
						;
					} else {
						continue;
					}
				}

				// The device database is reopened only when its name differs or it is closed, so
				// consecutive respondents from one database share it.
				if (!this.databaseManager.deviceHandler.getDatabaseName().equals(response.databaseName)) {
					this.databaseManager.openDatabase(response.databaseName);
				} else {
					if (!this.databaseManager.isDatabaseOpen()) {
						this.databaseManager.openDatabase(response.databaseName);
					}
				}

				RunningStats baselineStats = new RunningStats();

				if (deviceFilter) {
					for (Long sessionTimestamp : (ArrayList<Long>) sessionTimestamps) {
						// Each occurrence's samples are added to the stats returned by the
						// previous call.
						baselineStats = this.databaseManager.deviceHandler.addSessionToStats(
								sessionTimestamp, response.sessionNumber,
								response.sensorId,
								response.deviceType, baselineStats);
					}
				} else {
					baselineStats = this.databaseManager.deviceHandler
							.addAllToStats(response.sessionNumber,
									response.sensorId,
									response.deviceType,
									baselineStats);
				}
				// A null result leaves the respondent out of both algorithmsByDevice and the
				// z-score phase.
				if (baselineStats != null) {

					this.algorithmsByDevice.put(
							response.getRespondentId(),
							baselineStats);

					this.respondents.add(response);
				}

				this.progress += baselineAmount;
				this.sendProgress(this.progress);

			}
		}

		this.databaseManager.closeDatabase();

	}

	/**
	 * run checks the flag before each respondent, so the respondent in progress finishes all its
	 * markers first.
	 */
	public final synchronized void cancel() {
		this.stopped = true;
	}

	private synchronized boolean isActive() {
		if (this.stopped == false)
			return true;
		else
			return false;
	}

	/**
	 * Delete progress uses id 514 with a fixed message.
	 */
	private void sendDeleteProgress(double val) {
		CallbackMessage cbProgress = new CallbackMessage(514);

		cbProgress.progress = val;
		cbProgress.message = "GSR Z-Score Delete";

		System.out.println("GSR Z-Score Delete: " + val);

		this.sendCallBackMsg(cbProgress.messageType, cbProgress);
	}

	/**
	 * val is the cumulative percent, not an increment.
	 */
	private void sendProgress(double val) {
		CallbackMessage cbProgress = new CallbackMessage(510);

		cbProgress.progress = val;
		cbProgress.message = "GSR Z-Score Per Device";

		this.sendCallBackMsg(cbProgress.messageType, cbProgress);

	}

}
