package com.elvazo.dataprocessing;

import com.elvazo.algorithms.stats.AnalysisState;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.StudyDatabaseHandler;
import com.elvazo.database.analyticsmodule.RespondentDetails;
import com.elvazo.database.analyticsmodule.Segment;
import com.elvazo.database.analyticsmodule.Study;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilitiesClosed.ErrorLogEntry;
import com.elvazo.model.DbEvent;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.RecordingSegment;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.CompositeTask;
import com.elvazo.processing.DeviceProgress;
import com.elvazo.processing.ProgressTask;
import com.elvazo.processing.TaskPhase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Computes the number of GSR Peaks for each respondent for each Segment
 * and Event Marker.
 * 
 * @see DataProcessingManager
 */
public final class GsrPeakCountTask extends CallbackHandler implements Runnable {

	/**
	 * Event marker currently being processed
	 */
	private String eventMarker;
	
	/**
	 * The database manager responsible for our database connection
	 */
	private DatabaseManager databaseManager;

	/**
	 * Opened on the analytics store for this run and installed in the manager; the previous
	 * handler is put back in closeDatabases.
	 */
	private StudyDatabaseHandler studyDbHandler;

	/**
	 * The controller for the peak count algorithm
	 */
	private DataProcessingManager controller;
	
	/**
	 * The peak count results per segment and event marker, sent back when finished
	 */
	private HashMap peakResults;
	
	private HashMap segmentResults;
	
	/** 
	 * If this task has been cancelled
	 */
	private boolean cancelled = false;
	
	/**
	 * The configuration of the peak count aggregator
	 */
	private ConfigValue aggregator;
	
	private Study study;
	
	private List segments;
	
	private List eventMarkers;

	/**
	 * Segment name to the event markers skipped for that segment; null means nothing is excluded.
	 */
	private TreeMap excludedByEvent;
	
	/**
	 * Segment name to event title to respondents that already have scores; null means every
	 * respondent is counted.
	 */
	private TreeMap knownRespondents;
	
	/**
	 * Last respondent started, used to label the error report; null means the failure happened
	 * before any respondent.
	 */
	private RespondentDetails currentRespondent;
	
	private String currentStep;
	
	/**
	 * The units of the peak count aggregator
	 */
	private ArrayList unitList;

	/**
	 * The progress of this task as a percentage
	 */
	private static double progress = 0.0;
	
	public GsrPeakCountTask(DataProcessingManager controller, DatabaseManager databaseManager,
			Study study, List segments,List eventMarkers,TreeMap excludedByEvent, TreeMap knownRespondents) {
		this.unitList = new ArrayList();
		this.unitList.add(CalibrationMode.CAL);
		this.aggregator = new ConfigValue("GSR Peak Count", "GSR Peak Count", "unit", unitList);
		this.peakResults = new HashMap(); 
		this.segmentResults = new HashMap();
		this.eventMarkers = new ArrayList();
		this.segments = new ArrayList();
		this.eventMarker = "";
		this.controller = controller;
		this.databaseManager = databaseManager;
		this.eventMarkers = eventMarkers;
		this.segments = segments;
		this.study = study;
		this.excludedByEvent = excludedByEvent;
		this.knownRespondents = knownRespondents;
	}

	/**
	 * Operation which actually does the processing
	 */
	@Override
	public final void run() {
		currentStep = "GSR Peak Count Setup";
		StudyDatabaseHandler prevStudy = databaseManager.getStudyDatabaseHandler(); 
		try {
			ArrayList<ConfigValue> aggregators = new ArrayList<ConfigValue>();
			aggregators.add(aggregator);
			
			this.studyDbHandler = new StudyDatabaseHandler("Analytics", AppConstants.ANALYTICS_DIRECTORY);
			studyDbHandler.open();
			databaseManager.setStudyDatabaseHandler(studyDbHandler);
			databaseManager.databaseHandler.openConnection();
			//calculate how much progress we increase per segment and event marker
			progress = 0d;
			sendProgress(progress);
			// Each segment and event pair gets an equal share, for example 4 segments and 5
			// markers give 5 percent each. An empty list makes this infinite, but then no pair
			// ever adds it.
			double increase = 100d / (this.segments.size() * (double) eventMarkers.size());
			for(Object test : eventMarkers){
				eventMarker = (String) test;
				// Cancellation is checked per marker and per respondent; a cancelled run still
				// closes the databases and reports back.
				if(isRunning()) {
					HashMap bThandle = databaseManager.getDeviceIdsForEvent(eventMarker, study, RecordingSource.PC_BT);
					HashMap SDhandle = databaseManager.getDeviceIdsForEvent(eventMarker, study, RecordingSource.SD);
					
					HashMap GSRPeakCountResults = new HashMap();
					for(Object segmen : segments){
						Segment segment = (Segment) segmen;
						String sName = segment.getName();
						//If SegMent exclusion is allowed
						boolean runGSRforSegment = true;
						if(excludedByEvent!=null) {
							//Get list of events to exclude
							List eOBJ = (List) excludedByEvent.get(sName);
							//If event is contained in segment exclusion list
							if(eOBJ!=null && eOBJ.contains(eventMarker)) {
								runGSRforSegment = false;
							}
						}
						if (runGSRforSegment){
							HashMap peakCount = new HashMap(); 
							List dataToPrint = new ArrayList();
							ArrayList<String> responsesID = databaseManager.getStudyDatabaseHandler().getResponseIds(study.getId(),segment.getId());
							List<RespondentDetails> eventSegmentResponses = new ArrayList();
							for(String responseID : responsesID ){
								// The first event matching the marker adds that response's
								// details once; a marker repeated in one response adds no
								// further entries.
								LinkedHashMap<Long, DbEvent> events = databaseManager.getEvents(responseID);								
								Iterator s = events.values().iterator();
								while(s.hasNext()) {
									DbEvent event = (DbEvent) s.next();
									String eventTitle = event.getTitle();
									if(eventTitle.equals(eventMarker)) {
										List<RespondentDetails> responses = databaseManager.getStudyDatabaseHandler().getRespondentDetails(responseID, study.getId(), segment.getId());
										Iterator fs = responses.iterator();
										while(fs.hasNext()) {
											RespondentDetails response = (RespondentDetails) fs.next();
											boolean addThisOne = true;
											String sNameF = segment.getName();
											//only RUN for respondent not in exclusion list of known scores
											if(knownRespondents!=null) {
												TreeMap knownEvents = (TreeMap) knownRespondents.get(sNameF);
												if(knownEvents!=null) {
													List existingResponses = (List) knownEvents.get(eventTitle);
													if(existingResponses!=null) {
														Iterator resIterator = existingResponses.iterator();
														while(resIterator.hasNext()) {
															RespondentDetails resTest = (RespondentDetails) resIterator.next();
															// A respondent counts as already scored only when
															// start label, index and display name all match.
															if(response.startLabel.equals(resTest.startLabel) &&
																	response.index.equals(resTest.index) &&
																	response.getDisplayName().equals(resTest.getDisplayName()) ) {
																addThisOne = false;
																break;
															}
														}
													}
												}
											}
											if(addThisOne) {
												eventSegmentResponses.add(response);
											}
										}
										break;
									}
								}
							}
							List<RespondentDetails> trialDetailRespodents= eventSegmentResponses;
							if(!trialDetailRespodents.isEmpty()){
								int participantCount = 0;
								for(Object element : trialDetailRespodents){
									participantCount++;
									if(isRunning()) {
										RespondentDetails detail = (RespondentDetails)element;
										currentRespondent = detail;
										currentStep = "GSR Peak Count Per Device";
										ArrayList<Long> devices = new ArrayList<Long>();
										if (detail.deviceType == RecordingSource.PC_BT) {
											// PC_BT respondents use the Bluetooth device map and
											// every other type uses the SD map. A start label
											// missing from the map (the marker was never set in
											// that trial) keeps the empty list: no peaks counted.
											devices = (ArrayList<Long>) bThandle.getOrDefault(detail.startLabel, devices);
										} else {
											devices = (ArrayList<Long>) SDhandle.getOrDefault(detail.startLabel, devices);
										}										
										// Reported before counting, for example with a 5 percent
										// share and 2 of 4 respondents done, it adds 2.5.
										sendProgress(GsrPeakCountTask.progress + increase * ((double) participantCount / (double) trialDetailRespodents.size()));
										// The cast holds only when the details object is a
										// RecordingSegment; otherwise the catch reports the failure.
										RecordingSegment segment_s = (RecordingSegment) detail;
										ArrayList<Long> deviceIDs = devices;
										int peakCount_s = 0;
										databaseManager.openDatabase(segment_s.startLabel);
										// One analysis state per respondent is shared by all of
										// its devices, and their peak counts are summed.
										AnalysisState analysisState = new AnalysisState(segment_s.sampleRate);
										for(Object obj : deviceIDs){
											Long deviceID = (Long) obj;
											peakCount_s +=databaseManager.databaseHandler.countPeaks(deviceID, detail.sessionNumber, detail.sensorId, segment_s.deviceType, analysisState);											
										}
										databaseManager.closeDatabase();										
										// A repeated respondent id overwrites the earlier count,
										// while dataToPrint keeps every row.
										peakCount.put(detail.getRespondentId(), peakCount_s); //GSR Sum
										dataToPrint.add(new double[]{detail.getRespondentId(), peakCount_s});
										if (!peakCount.isEmpty()) {
											GSRPeakCountResults.put(segment, peakCount);
										}
									}
								}
								if (!peakCount.isEmpty()) {
									GSRPeakCountResults.put(segment, peakCount);
								}
								// Result shape is segment to event marker to a map holding the
								// aggregator list and rows of respondent id and peak count.
								HashMap aggHashmap = new HashMap();
								Object[] singleData = new Object[2];
								singleData[0] = aggregators;
								singleData[1] = dataToPrint;
								aggHashmap.put("Aggregator_GSR Peak Count", singleData);
								if(peakResults.containsKey(segment)){
									HashMap eventResult = (HashMap) peakResults.get(segment);
									//now add new map of results for this event	
									eventResult.put(eventMarker, aggHashmap);
								}
								else{
									//create the results for this segment
									HashMap eventResult = new HashMap();
									//now add new map of results for this event	
									eventResult.put(eventMarker, aggHashmap);
									peakResults.put(segment, eventResult);
								}
							}
							else{
								// With no eligible respondent, a single NaN row still gives this
								// segment and event an entry.
								List result = new ArrayList();
								double[][] temp = new double[1][2];
								temp[0][0] = Double.NaN;
								temp[0][1] = Double.NaN;
								result.add(temp[0]);
								
								HashMap AggResult = new HashMap();
								Object[] singleData = new Object[2];
								singleData[0] = aggregators;
								singleData[1] = result;
								AggResult.put("Aggregator_GSR Peak Count", singleData);
								if(peakResults.containsKey(segment)){
									HashMap eventResult = (HashMap) peakResults.get(segment);
									//now add new map of results for this event	
									eventResult.put(eventMarker, AggResult);
								}
								else{
									//create the results for this segment
									HashMap eventResult = new HashMap();
									//now add new map of results for this event	
									eventResult.put(eventMarker, AggResult);
									peakResults.put(segment,eventResult);
								}
							}		
							// Excluded pairs never add their share, so the last reported progress
							// can stay below 100.
							GsrPeakCountTask.progress += increase;
							sendProgress(GsrPeakCountTask.progress);
						}
					}
					if (!GSRPeakCountResults.isEmpty()) {
						segmentResults.put(eventMarker, GSRPeakCountResults);
					}
				}
			}	
			// Both outcomes close the databases and restore the previous study handler before
			// replying; only a completed run sends peakResults.
			if (!isRunning()) {
				closeDatabases(prevStudy);
				CallbackMessage out_msg = new CallbackMessage(523);
				this.sendCallBackMsg(out_msg.messageType,out_msg);
			} else {
				closeDatabases(prevStudy);
				CallbackMessage out_msg = new CallbackMessage(521);
				out_msg.data = this.peakResults;
				this.sendCallBackMsg(out_msg.messageType,out_msg);
			}						
		} catch (Exception e) {
			e.printStackTrace();
			closeDatabases(prevStudy);
			String detailedMessage = e.getLocalizedMessage();
			CallbackEnvelope out_msg = new CallbackEnvelope(522);			
			// The error payload is keyed by the current step before any respondent, otherwise by
			// the respondent's title.
			CompositeTask parent = new ClearSkyTask(TaskPhase.PROCESSING_PEAK);
			if (currentRespondent == null) {
				ProgressTask task = new DeviceProgress();
				task.name = "Error during setup";
				ErrorLogEntry log = new ErrorLogEntry();
				log.action = currentStep;
				log.furtherInfo = "No respondent information";
				log.lowLevelError = detailedMessage;
				task.addLogEntry(log);				
				parent.itemsByKey.put(currentStep, task);
				out_msg.payload = parent;
			} else {
				ProgressTask task = new DeviceProgress(currentRespondent.deviceType, currentRespondent.index, currentRespondent.fullCode, currentRespondent.title);
				task.name = "Name: " + currentRespondent.getDisplayName() + ", MAC ID: " + currentRespondent.shortCode.toUpperCase();
				ErrorLogEntry log = new ErrorLogEntry();
				log.action = currentStep;
				log.furtherInfo = "Trial: " + currentRespondent.endLabel + ", Session: " + currentRespondent.index + ", Data Source: " + currentRespondent.deviceType.toString() + ", Event Marker: " + eventMarker;
				log.lowLevelError = detailedMessage;
				task.addLogEntry(log);
				parent.itemsByKey.put(currentRespondent.title, task);
				out_msg.payload = parent;
			}
			this.sendCallBackMsg(out_msg.msgId, out_msg);
		}
	}

	private void closeDatabases(StudyDatabaseHandler prevStudy) {
		studyDbHandler.close();
		databaseManager.closeDatabase();
		this.databaseManager.setStudyDatabaseHandler(prevStudy);
	}
	
	/**
	 * Used to send progress data back to the analytics module
	 * @param totalProgress the progress as a percentage out of 100
	 */
	private void sendProgress(double totalProgress) {
		CallbackMessage out_msg = new CallbackMessage(520);
		out_msg.progress = totalProgress;
		out_msg.message = "GSR Peak Detection Per Device";
		System.err.println("Peak Detection progress  = " + totalProgress + "%" );
		sendCallBackMsg(out_msg.messageType,out_msg);
	}
		
	/**
	 * Used to cancel this instance of the thread
	 */
	public synchronized void cancel() {
		// Synchronized together with isRunning so a cancel from another thread is seen by the
		// worker.
		this.cancelled = true;
	}

	/**
	 * Used to check if this instance of the thread should continue running
	 * @return if this thread should continue
	 */
	private synchronized boolean isRunning() {
		if (!cancelled) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected final void processMsgFromCallback(CallbackEnvelope incomingMsg) {

	}
}
