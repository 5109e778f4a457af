/*
 * Aggregates per-device response levels into one group result for each new timestamp. addSample
 * stores samples through the superclass into the inherited recentData map of per-device deques and
 * tracks the newest timestamp in maxValue. computeStats then takes each device's peak value inside
 * a window ending at that timestamp and classifies it as 0, 1, 2 or invalid. It returns counts,
 * percentages and one entry per device, or null when no timestamp newer than lastTimestamp has
 * arrived. onStart and onStop reset the timestamps so that a new stream can emit again. Both
 * methods read entries by the names that configure sets.
 */
package com.elvazo.algorithms.resultAggregator;

import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.sensors.SensorType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * Max response aggregator pulls information from generic DataSet and does statistics on result.
 * The peak response of each device within the window is classified as no (0), medium (1)
 * or high (2) response and the counts and percentages of each class are reported.
 *  
 * use "enforceWindow" to force expired data to be dropped from aggregation
 */
public final class MaxResponseAggregator extends AbstractResultAggregator{
	/**
	 * Static, so shared by all instances. Each constructor overwrites it, and getSharedSampleRate
	 * reads whichever value was set last.
	 */
	public static long intervalMs=500;

	/** The per-device GSR metric the group response is worked out from: the response level, held from its last peak. */
	public static final class GsrGroupMetric {
		public static final String label = "GSR_Peak_Hold";

		private GsrGroupMetric() {
		}
	}

	/** The per-device GSR metric of the trend of the peaks. */
	public static final class GsrPeakTrendMetric {
		public static final String label = "GSR_Trend";

		private GsrPeakTrendMetric() {
		}
	}
	/**
	 * Samples up to this many ms behind the newest timestamp always take part in a device's peak;
	 * older ones take part only under the finishedWindow rule in computeStats.
	 */
	private long minWindowMs=500;
	/**
	 * When enforceWindow is set, samples and devices more than this many ms behind the newest
	 * timestamp are removed or skipped.
	 */
	private long maxWindowMs=1000;
	private boolean useWindow=true;
	/**
	 * Newest timestamp seen by addSample; -1 until the first sample with both a timestamp and a
	 * non-NaN data value arrives.
	 */
	private double maxValue=-1.0;
	private double previousMaxValue=-1.0;
	/**
	 * Timestamp of the last emitted result; computeStats returns null until maxValue moves past
	 * it.
	 */
	private double lastTimestamp=-1;
	private int invocationCount=0;
	/**
	 * Ids of every device met in computeStats, including ones then skipped as expired; grows
	 * across calls and is not reset by onStart or onStop.
	 */
	public ArrayList seenDeviceIds=new ArrayList();
	private ArrayList includedDeviceIds=new ArrayList();
	/**
	 * Per-call map from device id to its peak response, rebuilt by computeStats and emitted as one
	 * entry per device.
	 */
	private HashMap deviceResponses=new HashMap();
	private boolean aggregateFlag=false;
	public final static ConfigValue devicesTotal = new ConfigValue("Devices_Total",   "Devices_Total",          "Total_Devices","no_units",Arrays.asList(CalibrationMode.CAL),true,true);
	public final static ConfigValue devicesInAggregator = new ConfigValue("Devices_In_Aggregator",   "Devices_In_Aggregator",    "Recent_Devices","no_units",Arrays.asList(CalibrationMode.CAL),true,true);
	private static ConfigValue devicesAnyResponse = new ConfigValue("Devices_Any_Response",   "Devices_Any_Response",    "no_units",Arrays.asList(CalibrationMode.CAL),true,false);
	public final static ConfigValue devicesHighResponse = new ConfigValue("Devices_High_Response",   "Devices_High_Response",          "no_units",Arrays.asList(CalibrationMode.CAL),true,false);
	private static ConfigValue devicesMediumResponse = new ConfigValue("Devices_Medium_Response",   "Devices_Medium_Response",   "no_units",Arrays.asList(CalibrationMode.CAL),true,false);
	private static ConfigValue devicesNoResponse = new ConfigValue("Devices_No_Response",   "Devices_No_Response",   "no_units",Arrays.asList(CalibrationMode.CAL),true,false);
	public final static ConfigValue percentRecentData = new ConfigValue("Percentage_Of_Devices_With_Recent_Data",   "Percentage_Of_Devices_With_Recent_Data",          "%",Arrays.asList(CalibrationMode.CAL),true,false);
	
	public final static ConfigValue anyResponsePercent = new ConfigValue("Any_Response",   "% Any Response",              "Percentage_Sum_Response","%",Arrays.asList(CalibrationMode.CAL),true,true);
	public final static ConfigValue highResponsePercent = new ConfigValue("High_Response",   "% High Response",          "Percentage_High_Response","%",Arrays.asList(CalibrationMode.CAL),true,true);
	public final static ConfigValue mediumResponsePercent = new ConfigValue("Medium_Response",   "% Medium Response",          "Percentage_Some_Response","%",Arrays.asList(CalibrationMode.CAL),true,true);
	public final static ConfigValue noResponsePercent = new ConfigValue("No_Response",   "% No Response",          "Percentage_No_Response","%",Arrays.asList(CalibrationMode.CAL),true,true);
	public final static ConfigValue invalidResponsePercent = new ConfigValue("Invalid_Response",   "% Invalid Response",          "Percentage_Invalid_Response","%",Arrays.asList(CalibrationMode.CAL),true,false);

	

	
	/**
	 * Entries the constructor registers into the inherited devices list, kept in insertion order
	 * by the LinkedHashMap and read-only once built.
	 */
	private static Map entriesByName;
	
	static {
		Map m = new java.util.LinkedHashMap();
		m.put(devicesTotal.key, devicesTotal);
		m.put(devicesInAggregator.key, devicesInAggregator);
		m.put(devicesHighResponse.key, devicesHighResponse);
		m.put(devicesMediumResponse.key,devicesMediumResponse );
		m.put(devicesNoResponse.key, devicesNoResponse );
		m.put(percentRecentData.key, percentRecentData);
		m.put(anyResponsePercent.key, anyResponsePercent);
		m.put(highResponsePercent.key,highResponsePercent );
		m.put(mediumResponsePercent.key,mediumResponsePercent );
		m.put(noResponsePercent.key, noResponsePercent );
		m.put(invalidResponsePercent.key, invalidResponsePercent );
        m.put(SensorType.timestamp.key, SensorType.timestamp);
        entriesByName = Collections.unmodifiableMap(m);
	}
	private static ConfigValue anyEntries[]={anyResponsePercent,highResponsePercent,mediumResponsePercent,noResponsePercent,invalidResponsePercent};

	/**
	 * active is false, so computeStats uses maxValue without truncation; enforceTimeout decides
	 * whether expired samples are removed and expired devices skipped.
	 */
	public MaxResponseAggregator(long interval, boolean enforceTimeout) {
		super(interval);
		intervalMs=interval;
		enforceWindow=enforceTimeout;
        	devices.addAll(entriesByName.values());
        	active=false;
		historyEnabled=true;


	}

	/**
	 * Stores the names and the types as strings; the timestamp is looked up by
	 * primaryKey/primaryType and the data value by aggregatorName/secondaryType.
	 */
	@Override
	public final void configure(String idName, CalibrationMode idType, String dataName, CalibrationMode dataType){
		primaryKey = idName;
		primaryType=idType.toString();
		aggregatorName=dataName;
		secondaryType=dataType.toString();
	}

	@Override
	public final DataSet computeStats() {
		invocationCount++;
		double max;
		// In active mode max is truncated to a whole number, e.g. maxValue 1234.7 gives 1234; -1
		// signals that no new timestamp has arrived since the last result.
		if(active){
			if(recentData.size()>0){ // only aggregate if there is data
				max=maxValue<=lastTimestamp?-1:(long)maxValue;
			}else{ // bail out if there is no data to aggregate
				return null;
			}
			if(max==-1){
				return null;
			}
		}else{

			if(recentData.size()<=0) return null;
			max=maxValue;

			if(maxValue<=lastTimestamp) return null; // prevent repeated.
		}
		AggregatorCounter accumulator=new AggregatorCounter(this);
		accumulator.count=0;

		double cnt=recentData.size();
		double devicesInAggregatorCount=0;
		double devicesHighResponseCount=0;
		double devicesMediumResponseCount=0;
		double devicesNoResponseCount=0;
		double percentage=0;
		double percentageNone=0;
		double percentageMedium=0;
		double percentageHigh=0;
		double percentageAny=0;
		double percentageInvalid=0;
		double invalidCount=0;
		// Per-call state is reset here, so the counts below come only from this call's pass.
		deviceResponses.clear();
		includedDeviceIds=new ArrayList();

		if(cnt>0){
			for (Iterator hashMapIterator = recentData.values().iterator(); hashMapIterator.hasNext();) {
			ConcurrentLinkedDeque<DataSet> value = (ConcurrentLinkedDeque<DataSet>)hashMapIterator.next();
			double deviceResponse=-1;
				// The head of the deque supplies the id and the age test below; it is read before
				// the window loop, so it stays in use even if that loop removes it.
				DataSet sample=value.peek();
				if(sample!=null){
					ConfigParameter dataEntry = DataSet.findEntry(sample.getEntries(aggregatorName), secondaryType);
					ConfigParameter timeEntry = DataSet.findEntry(sample.getEntries(primaryKey), primaryType);
					if(dataEntry!=null&&timeEntry!=null){
						if(useWindow){
							// find peak in window
							double peakValue=-1;
							boolean finishedWindow=false;
							for (Iterator windowIterator = value.iterator();windowIterator.hasNext() ;) {
								DataSet windowSample = (DataSet)windowIterator.next();
								ConfigParameter windowValue = DataSet.findEntry(windowSample.getEntries(aggregatorName), secondaryType);
								ConfigParameter windowTime = DataSet.findEntry(windowSample.getEntries(primaryKey), primaryType);
								if(windowValue!=null&&windowTime!=null){
									double delta=max-windowTime.value;
									// With enforceWindow, samples more than maxWindowMs behind max
									// are removed from the stored deque itself, e.g. max=2000
									// removes one stamped 900 (delta 1100).
									if(delta>maxWindowMs&&enforceWindow){ 
										windowIterator.remove();
										continue;
									}
									// An older-than-minWindowMs sample is skipped once a peak
									// exists while finishedWindow is still false; otherwise it
									// sets finishedWindow and joins the peak. E.g. with max=2000,
									// a sample at 1400 (delta 600) met with no peak yet is counted
									// and lets later older samples in, but the same sample met
									// after one at 1800 is skipped.
									if(delta>minWindowMs){
										if(!finishedWindow&&peakValue!=-1) {
											continue;
										}
										finishedWindow=true;
									}
									if(windowValue.value>peakValue){
										peakValue=windowValue.value;
									}
								}
							}
							deviceResponse=peakValue;
						}
						double currentTimeStamp=timeEntry.value;
						double age=max-currentTimeStamp;
						// Recorded before the expiry test, so devices dropped as expired still
						// count as seen.
						if(!seenDeviceIds.contains(sample.getId())){
							seenDeviceIds.add(sample.getId());
						}
						
						// Age comes from the head sample, so a device whose head is past
						// maxWindowMs is skipped this call even if newer samples remain in its
						// deque.
						if(age>maxWindowMs&&enforceWindow){
							continue; // drop devices whose data has expired
						}
						/**
						 * track included devices
						 */
						if(!includedDeviceIds.contains(sample.getId())){
							// The contains check keeps only the first response when two deques
							// carry the same id.
							includedDeviceIds.add(sample.getId());
							deviceResponses.put(sample.getId(),deviceResponse);
						}
						// Only a real peak (not -1) counts toward devicesInAggregatorCount, the
						// base of every percentage below.
						if(deviceResponse!=-1) devicesInAggregatorCount++;
						if(deviceResponse==0){ // no response
							devicesNoResponseCount++;
							continue;
						}
						
						if(deviceResponse==1){ // some response
							devicesMediumResponseCount++;
							continue;
						}
						if(deviceResponse==2){ // max response
							devicesHighResponseCount++;
							continue;
						}
						// Any response other than exactly 0, 1 or 2, including fractional peaks
						// and -1, lands here.
						invalidCount++;
					}
				}
		}

			// E.g. 4 deques with 3 real peaks (2 high, 1 none) give 75% recent data, 66.7% high,
			// 33.3% none and 66.7% any; a zero base yields 0 instead of a division by zero.
			percentage=cnt==0?0:devicesInAggregatorCount/cnt*100.0;
			percentageNone=devicesInAggregatorCount==0?0:devicesNoResponseCount/devicesInAggregatorCount*100.0;
			percentageMedium=devicesInAggregatorCount==0?0:devicesMediumResponseCount/devicesInAggregatorCount*100.0;
			percentageHigh=devicesInAggregatorCount==0?0:devicesHighResponseCount/devicesInAggregatorCount*100.0;
			percentageInvalid=devicesInAggregatorCount==0?0:invalidCount/devicesInAggregatorCount*100.0;
			double sumAny=devicesMediumResponseCount+devicesHighResponseCount;
			percentageAny=devicesInAggregatorCount==0?0:sumAny/devicesInAggregatorCount*100.0;
		}

		DataSet aggregateDataSet=new DataSet();
		aggregateDataSet.setId(getAggregatorName());
		aggregateDataSet.setName(getAggregatorName());
		aggregateDataSet.setTimestamp(max);
		// Recording max here makes the next call return null until a newer timestamp arrives.
		lastTimestamp=max;
		aggregateDataSet.addValue(devicesTotal,cnt);
		aggregateDataSet.addValue(devicesInAggregator,devicesInAggregatorCount);
		// Any response is medium plus high; no-response and invalid devices are left out.
		aggregateDataSet.addValue(devicesAnyResponse,devicesMediumResponseCount+devicesHighResponseCount);
		aggregateDataSet.addValue(devicesHighResponse,devicesHighResponseCount);
		aggregateDataSet.addValue(devicesMediumResponse,devicesMediumResponseCount);
		aggregateDataSet.addValue(devicesNoResponse,devicesNoResponseCount);
		aggregateDataSet.addValue(percentRecentData,percentage);

		aggregateDataSet.addValue(anyResponsePercent,percentageAny);
		aggregateDataSet.addValue(highResponsePercent,percentageHigh);
		aggregateDataSet.addValue(mediumResponsePercent,percentageMedium);
		aggregateDataSet.addValue(noResponsePercent,percentageNone);
		aggregateDataSet.addValue(invalidResponsePercent,percentageInvalid);

		
		// One entry per included device, keyed by its id, carrying its peak or -1.
		Iterator<String> responseIterator=deviceResponses.keySet().iterator();
		while(responseIterator.hasNext()){
			String deviceId=responseIterator.next();
			Double response=(Double)deviceResponses.get(deviceId);
			ConfigValue cv=new ConfigValue(deviceId, deviceId,  deviceId,"no_units",Arrays.asList(CalibrationMode.CAL),true,true);
			aggregateDataSet.addValue(cv, response);
		}
		
		aggregateDataSet.addValue(SensorType.timestamp,max);
		aggregateDataSet.addValue(SensorType.systemTimestamp,max);
		if(writeLog && writer !=null){
			// The log line holds the timestamp and the high-response percentage, and is written
			// only when logging is on and a writer exists.
			writer.println(max+","+percentageHigh);
		}
		aggregateDataSet.addValue(SensorType.systemTimestamp,max);
		
		previousMaxValue=maxValue;
		return aggregateDataSet;
	}
	@Override
	public final void onStop(){
		// Resets the timestamps first so a restarted stream can emit from its earliest timestamp,
		// then sends callback 1009.
		onStart();
		
		sendCallBackMsg(1009, null);
	}

	@Override
	public final void onStart(){
		// prevent repeated time stamps
		
		lastTimestamp=-1; 
		// Resetting to -1 lets the first new sample's timestamp pass the repeat check in
		// computeStats.
		maxValue=-1.0;
		previousMaxValue=-1.0;
	}

	@Override
	public final void addSample(DataSet dataSet){
		// Samples without data are ignored; the rest are always stored by the superclass, but they
		// advance maxValue only when they have a timestamp entry and a non-NaN data value.
		if(dataSet.hasData()){
			// will set max timestamp
			ConfigParameter timeEntry=DataSet.findEntry(dataSet.getEntries(primaryKey), primaryType);
			double intValue=dataSet.getValue(aggregatorName, secondaryType);
			if(timeEntry!=null&&!Double.isNaN(intValue)){
				if(timeEntry.value>maxValue){
					maxValue=timeEntry.value;
				}
			}
			
			super.addSample(dataSet);
			
		}
	}
	
	/**
	 * Samples per second from the shared interval, e.g. 500 ms gives 2.0; an interval of 0 gives
	 * Infinity.
	 */
	public static double getSharedSampleRate(){
		
		return 1000.0/intervalMs;
	}
	
	public final double getMaxValue(){
		return maxValue;
	}
	public final double getPreviousMaxValue(){
		return previousMaxValue;
	}
	/**
	 * Overrides the newest timestamp directly; computeStats compares it with lastTimestamp to
	 * decide whether to emit.
	 */
	public final void setMaxValue(double max){
		maxValue=max;
	}
	
	/**
	 * Returns the newest timestamp among the samples, or NaN when the array is empty or no
	 * timestamp is above -1. Every sample must carry the timestamp entry, because the lookup
	 * result is read without a null check.
	 */
	public final double maxResponse(DataSet samples[]){
		double maxValue=-1.0;
		for(DataSet sample:samples){
			ConfigParameter timeEntry=DataSet.findEntry(sample.getEntries(primaryKey), primaryType);
			if( timeEntry.value>maxValue){
				maxValue=timeEntry.value;
			}
		}
		if (maxValue==-1.0){
			return Double.NaN;
		}
		return maxValue;
	}
	
	/**
	 * True at the first sample with data; false for an empty array.
	 */
	public static boolean anyHasData(DataSet[] samples){
		for(DataSet sample:samples){
			if(sample.hasData()){
				return true;
			}
		}
		return false;
	}
}
