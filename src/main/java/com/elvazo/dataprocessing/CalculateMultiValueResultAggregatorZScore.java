/*
 * Builds, for each segment and event marker pair, a time series of one calibrated channel pooled
 * across respondents, and does the work on whatever thread calls run(). For each pair that is not
 * excluded, it loads the segment's respondents, drops those listed for the marker in markerValues,
 * and reads each remaining recording in windows measured from that recording's own start. It sorts
 * samples into stepSize-wide slots by elapsed time, merges the slots across respondents, and
 * passes each slot to a MeanResponseAggregator, keeping what computeStats returns. Results gather
 * in one map sent as message 501, with progress sent as 500, errors as 502 and a cancel as 513.
 */
package com.elvazo.dataprocessing;

import com.elvazo.algorithms.resultAggregator.MeanResponseAggregator;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.database.StudyDatabaseHandler;
import com.elvazo.database.analyticsmodule.RespondentDetails;
import com.elvazo.database.analyticsmodule.Segment;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.model.RecordingSource;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.CompositeTask;
import com.elvazo.processing.DeviceProgress;
import com.elvazo.processing.ProgressTask;
import com.elvazo.processing.TaskPhase;
import com.elvazo.sensors.SensorType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class CalculateMultiValueResultAggregatorZScore extends
		CallbackHandler implements Runnable {

	public static void main(String[] args) {

	}

	/**
	 * Width of one time slot in timestamp units; a window holds windowSize/stepSize slots, e.g. 10
	 * slots when stepSize is 1000.
	 */
	private int stepSize;
	/**
	 * Length of the span fetched from the database per respondent per pass, in the same units as
	 * the timestamps.
	 */
	private final double windowSize = 10000;
	
	private StudyDatabaseHandler dbHandler;
	private ProcessingListener monitor;
	private List segments;
	private List eventMarkers;
	private int shimmerId;
	/**
	 * Segment -> event marker -> aggregator name -> Object[]{column descriptors, list of
	 * double[]{time, value}}.
	 */
	private HashMap results = new HashMap();
	private boolean cancelled = false;
	/**
	 * Segment name -> list of event markers to skip for that segment.
	 */
	private TreeMap excludedMarkers;
	/**
	 * Its values are maps from an event marker to the RespondentDetails that must be left out for
	 * that marker.
	 */
	private TreeMap markerValues;
	private ConfigValue shimmerConfig;
	
	/**
	 * The segment and marker being processed, read by sendErrorMsg so the error names the item
	 * that failed.
	 */
	private String segmentName = "";
	private String eventMarker = "";

	public CalculateMultiValueResultAggregatorZScore(ConfigValue shimmerConfig,List eventMarkers, List segments, int shimmerId,int stepSize, TreeMap excludedMarkers, TreeMap markerValues){
		this.shimmerConfig = shimmerConfig;
		this.eventMarkers = eventMarkers;
		this.segments = segments;
		this.shimmerId = shimmerId;
		this.stepSize = stepSize;
		this.excludedMarkers = excludedMarkers;
		this.markerValues = markerValues;
		
	}
	
	@Override
	public void run() {
		// The connection is opened here and closed on every exit: a normal finish, both cancel
		// returns and the catch block.
		dbHandler = new StudyDatabaseHandler("Analytics", AppConstants.DATABASE_PATH);

		try {
			dbHandler.openConnection();
			
			// Only pairs that actually run advance tickerPercentage, while total counts every
			// pair, skipped ones included; with 2 segments and 3 markers, finishing the first pair
			// reports 1/6*100 ≈ 16.7.
			double tickerPercentage = 1;
			double total = eventMarkers.size()*segments.size();
			
			Iterator segmentIt = segments.iterator();
			while (segmentIt.hasNext()) {
				Segment segment = (Segment) segmentIt.next();
				
				List calibratedDataFinal = new ArrayList();
				calibratedDataFinal.add(SensorType.TIMESTAMP);
				// The column descriptor is a copy of the channel config, so renaming it leaves
				// shimmerConfig untouched; segment "Intro" with channel "GSR" gives "Intro*GSR".
				ConfigValue configNew = new ConfigValue(shimmerConfig.name, shimmerConfig.channelId, shimmerConfig.getUnits(), shimmerConfig.formats, shimmerConfig.dataType, true,true);
				if (!segment.getName().isEmpty()){ 
					configNew.name = segment.getName()+"*"+ configNew.name;
				}
				calibratedDataFinal.add(configNew);

				segmentName = segment.getName();
				
				
				ProcessingListener callbackObjectTmp = monitor;
	
				
				Iterator eventMarkerIt = eventMarkers.iterator();
				while (eventMarkerIt.hasNext()) {
					eventMarker = (String) eventMarkerIt.next();

		                String segmentName = segment.getName(); 
					List exMarkers;
					// The pair runs when excludedMarkers is null or has no list for this segment
					// name; it is skipped only when that list contains the marker.
					boolean dontExecute = ((excludedMarkers != null && 
											((exMarkers = (List)excludedMarkers.get(segmentName)) != null) && 
											exMarkers.contains(eventMarker)));
					
					if (!dontExecute){
						ProcessingListener callbackObjectTmp2 = monitor;
						// A cancel stops the run here before any results are sent, so a partial
						// results map is never reported.
						if (isRunning()){
							
							ArrayList respondentDetails = dbHandler.getRespondentDetails(shimmerId, segment.getId());
						
							TreeMap excludeMarkerMap;
							
							//drop every respondent that is listed under this event marker in one of the marker value maps
							Iterator respondentIt = respondentDetails.iterator();
							// The label lets a match jump straight to the next respondent, so
							// Iterator.remove is called at most once per element; a second call
							// would throw IllegalStateException.
							respondentLoop:
							while (respondentIt.hasNext()){
								RespondentDetails filterRespondentDetails = (RespondentDetails) respondentIt.next();
							    for (Object exludes:markerValues.values()){
							           if ((excludeMarkerMap = ((TreeMap) exludes)) != null && (exMarkers = (List)excludeMarkerMap.get(eventMarker))!=null){
								                  for (RespondentDetails exRespondentDetails:(List<RespondentDetails>)exMarkers){
								                        if ((filterRespondentDetails.studyName.equals(exRespondentDetails.studyName)) && 
								                            filterRespondentDetails.groupName.equals(exRespondentDetails.groupName)&& 
								                            filterRespondentDetails.getDisplayName().equals(exRespondentDetails.getDisplayName())){
								                    	    respondentIt.remove();
								                            continue respondentLoop;
								                        }
								                  }
								        
							           }
							    }
							}
									                   
							// Each app key names one stored recording, and its start and end
							// timestamps are read next.
							ArrayList<Integer> appkeys = dbHandler.getAppKeys(respondentDetails,eventMarker);
						
							// A new aggregator for each pair keeps data from different markers and
							// segments apart.
							MeanResponseAggregator dataAggregator = new MeanResponseAggregator(shimmerConfig, stepSize ,false);
							dataAggregator.setFieldNames(SensorChannel.TIMESTAMP, CalibrationMode.CAL.toString(), shimmerConfig.name, CalibrationMode.CAL.toString());
							// maxTime ends up as the longest recording duration. With no app keys
							// it stays 0, no window runs and the NaN placeholder row below is
							// used.
							double maxTime = 0;
							HashMap<Integer,Double> startTimes = new HashMap();
							HashMap<Integer,Double> endTimes = new HashMap();
			
							//Use the maxTime variable to find the longest time series (from all respondents that have labelled the event with the same ID)
							for (int appKey:appkeys){
								double startTimeStamp = dbHandler.getStartTimeStamp(appKey);
								startTimes.put(appKey, startTimeStamp);
								
								double endTimeStamp = dbHandler.getEndTimeStamp(appKey);
								endTimes.put(appKey, endTimeStamp);
								
								double currentTime = endTimeStamp-startTimeStamp;
								// A recording with no positive duration throws, so the whole run
								// ends in the catch block with "No Data Available", and results
								// from earlier pairs are never sent.
								if (currentTime<=0){
									throw new Exception("No Data Available");
								}
								if (Double.isNaN(maxTime)){
									maxTime = currentTime;
								} else if (maxTime < currentTime){
									 maxTime = currentTime;
								}
							}
							
							int chunksCreated = 0;
							List dataList = new ArrayList();
							//data chunks keyed by the time since the start of each respondent's series
							LinkedHashMap time = new LinkedHashMap();
							// The window count is ceil(maxTime/windowSize); e.g. a maxTime of
							// 25000 gives windows 0, 1 and 2.
							while (chunksCreated<Math.ceil(maxTime/windowSize)){
								
								if (!isRunning()){
									dbHandler.closeConnection();
									sendStoppedMsg();
									return;
								}
								
								Iterator appkeysIter = appkeys.iterator();
								while (appkeysIter.hasNext()){
									Integer tmpKey = (Integer)appkeysIter.next();

									double startCalculatedTime = startTimes.get(tmpKey);
									double endCalculatedTime = endTimes.get(tmpKey);

									// Windows are offset from each recording's own start, so
									// recordings line up by elapsed time; a start of 5000 in
									// window 1 reads 15000 to 25000, clipped to the recording's
									// end.
									double offsetStart = startCalculatedTime+(chunksCreated*windowSize);

									// A recording that ended before this window contributes
									// nothing to it.
									if (endCalculatedTime>offsetStart){

										double offsetEnd = offsetStart+windowSize;
										if (offsetEnd>endCalculatedTime){
											offsetEnd = endCalculatedTime;
										}

										HashMap<Double,Double> calibratedData = dbHandler.getCalibratedData(tmpKey, offsetStart, offsetEnd);

										// A slot takes samples in (postTrim-stepSize, postTrim];
										// with stepSize 1000, window 0, slot 0 and start 5000,
										// that is (5000, 6000], so a sample stamped exactly at the
										// start falls in no slot.
										for (int appendTime=0; appendTime<windowSize/(double)stepSize; appendTime++){
											double CalcStart = startTimes.get(tmpKey);
											double preTrim =(double)(appendTime+1)*(double)stepSize + (double)chunksCreated*windowSize;
											double postTrim = CalcStart + preTrim;

											List<DataSet> dataChunkObjects = new ArrayList<DataSet>();

											Iterator stored = calibratedData.keySet().iterator();


											while (stored.hasNext()){
												double val = (Double)stored.next();
												if ((val > postTrim-stepSize) && (val <= postTrim)){
													DataSet dataSet = new DataSet();
													dataSet.setDataType(10);
													dataSet.setId(Integer.toString(tmpKey));
													double gsrVal = calibratedData.get(val);

													dataSet.addValue(shimmerConfig,gsrVal);


													// The stored timestamp is elapsed time since this
													// recording's start, which is what lets samples from
													// different respondents share a slot.
													dataSet.addChannelData(SensorChannel.TIMESTAMP, CalibrationMode.CAL.toString(), "s",  val - CalcStart);

													dataChunkObjects.add(dataSet);
												}
											}

											// Slots from all respondents that share an elapsed
											// time merge under one key. The key preTrim uses the
											// same expression as currentTime below, so the lookup
											// there finds the identical double.
											if (time.containsKey(preTrim)){
												List dataChunkArrayCopy =(List)time.get(preTrim);

												dataChunkArrayCopy.addAll(dataChunkObjects);
												time.replace(preTrim, dataChunkArrayCopy);
											} else {
												time.put(preTrim, dataChunkObjects);
											}


										}
									}
								}
									

								//aggregate the time chunk data

								double progressTicker = ((tickerPercentage-1)/total)*100;

								for (int appendTime=0; appendTime<windowSize/(double)stepSize; appendTime++){

									double currentTime = (double)(appendTime+1)*(double)stepSize + (double)chunksCreated*windowSize;
									// Slots that end more than one step past maxTime are not
									// aggregated; with maxTime 25000 and stepSize 1000, the slot
									// ending at 26000 is kept and the one ending at 27000 stops
									// the loop.
									if (currentTime-stepSize> maxTime){
										break;
									}
									if (time.containsKey(currentTime)){

										Iterator dataChunkListIterator = ((List)time.get(currentTime)).iterator();
										while (dataChunkListIterator.hasNext()){

											DataSet obj = (DataSet)dataChunkListIterator.next();
											dataAggregator.addData(obj);
										}
									}
									ProcessingListener callbackObjectTmp3 = monitor;

									dataAggregator.setMaxValue(currentTime);
									DataSet tmpObject = dataAggregator.computeStats();

									// A null result still adds a row (slot end, NaN), so the
									// series keeps one row per slot.
									if (tmpObject!=null){
										double start = tmpObject.getValue(SensorType.TIMESTAMP, CalibrationMode.CAL);
										double stat = tmpObject.getValue(shimmerConfig, CalibrationMode.CAL);
										dataList.add(new double[]{start, stat});
									} else {
										dataList.add(new double[]{currentTime, Double.NaN});
									}
								}
								// Pair share times the fraction of windows done, plus the base of
								// finished pairs; window 1 of 3 in the first of 6 pairs gives
								// (1/3)*(1/6)*100 ≈ 5.6.
								double currentPercent = (((chunksCreated+1)/Math.ceil(maxTime/windowSize))*(1/total))*100;
								sendProgressMsg(currentPercent+progressTicker);
								chunksCreated++;
							}
	
							// This placeholder keeps the series from being empty when no window
							// ran.
							if (dataList.isEmpty()){
								dataList.add(new double[]{Double.NaN, Double.NaN});
							}
							
							HashMap postprocessingValues = new HashMap();
							Object[] valArray = {calibratedDataFinal, dataList};
							postprocessingValues.put(dataAggregator.getAggregatorName(), valArray);
							if (results.containsKey(segment)){
								HashMap tmp = (HashMap)results.get(segment);
								tmp.put(eventMarker, postprocessingValues);
							} else {
								HashMap tmp = new HashMap();
								tmp.put(eventMarker, postprocessingValues);
								results.put(segment, tmp);
							}
							// Once a pair finishes, progress snaps to the share of pairs done.
							sendProgressMsg((tickerPercentage/total)*100);
							tickerPercentage++;
							
						} else {
							dbHandler.closeConnection();
							sendStoppedMsg();
							return;
						}
					}	
				}
				
			}
			ProcessingListener callbackObjectTmp = monitor;

	
			// Sent only once, after every pair is done, carrying the whole results map.
			CallbackMessage msg = new CallbackMessage(501);
			msg.data = this.results;

			sendCallBackMsg(msg.messageType,msg);
			dbHandler.closeConnection();
		} catch (Exception e){
			e.printStackTrace();
			dbHandler.closeConnection();
			// The SQLite error text selects a more specific hint; any other failure is reported
			// with the message, or with the exception's string when it has no message.
			if (e.getMessage() != null && e.getMessage().contains("[-95] sqlite error")){
				sendErrorMsg(e.getMessage(),"Failed to retrieve data from DB. Hint: There might be a Segment which does not contain one or more of the selected event markers");
			} else {
				sendErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString(),"None");
			}
			return;
		}
		

	}
	private void sendProgressMsg(double progress){
		CallbackMessage msg = new CallbackMessage(500);
		
		
		msg.progress = progress;
		sendCallBackMsg(msg.messageType,msg);
	}
	
	/**
	 * Wraps a DeviceProgress keyed by the current marker in a ClearSkyTask, adds error details
	 * naming the segment and marker, and sends it as envelope 502.
	 */
	private void sendErrorMsg(String reason,String solution){
		CallbackEnvelope msg2 = new CallbackEnvelope(502);

		CompositeTask clearSkyTask = new ClearSkyTask(TaskPhase.PROCESSING_ZSCORE);
		
		
		ProgressTask detailedTask = new DeviceProgress(RecordingSource.PC_BT,0,"Event Marker: "+this.eventMarker,"Event Marker: "+this.eventMarker);
		detailedTask.name = "Segment: "+this.segmentName+", Event Marker: "+this.eventMarker;
		
		com.elvazo.driverUtilitiesClosed.ErrorDetails dpex = new com.elvazo.driverUtilitiesClosed.ErrorDetails();
		dpex.moduleName = "Group-level GSR Z-Score";
		dpex.solution = solution;
		dpex.reason = reason;
		detailedTask.addErrorDetails(dpex);
		
		clearSkyTask.itemsByKey.put(this.eventMarker, detailedTask);
		msg2.payload = clearSkyTask;
		sendCallBackMsg(msg2.msgId,msg2);
	}
	
	private void sendStoppedMsg(){
		CallbackMessage msg = new CallbackMessage(513);
		sendCallBackMsg(msg.messageType,msg);
	}
	
	/**
	 * Both methods synchronize on the instance, so a cancel from another thread is seen by the
	 * worker's next isRunning check.
	 */
	public final synchronized void cancel(){
		 cancelled = true;
	}

	private synchronized boolean isRunning(){
		 if (cancelled){
			 return false;
		 } else {
			 return true;
		 }
	}

	/**
	 * Incoming callback messages are ignored.
	 */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
		
	}

}
