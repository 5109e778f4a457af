/*
 * Averages each device's recent values and reports the mean over all devices for each new
 * timestamp. addSample stores samples through the superclass and tracks the newest timestamp in
 * maxValue. computeStats averages each device deque, removing samples older than maxAgeMs when
 * enforceWindow is set, and saves each fresh mean with its newest sample time in statesById.
 * Devices with no fresh values, and known devices missing from this pass, fall back to their
 * stored mean while it is within staleThreshold. The result is returned and also sent through
 * callback 1008. statesById and knownIds persist across calls and resets.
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

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;

/**
 * Mean response aggregator pulls information from generic DataSet and does statistics on result.
 * The mean of each device's recent values is taken and the mean over all devices is reported.
 * A device without recent values reuses its last mean while that is recent enough.
 *  
 * use "enforceWindow" to force expired data to be dropped from aggregation
 */
public final class MeanResponseAggregator extends AbstractResultAggregator{
	/**
	 * With enforceWindow, samples more than this many ms behind the newest timestamp are removed
	 * before averaging.
	 */
	private long maxAgeMs=400;
	private boolean useStats=true;
	private double maxValue=-1.0;
	private double previousMaxValue=-1.0;
	private double lastTimestamp=-1;
	private int invocationCount=0;
	/**
	 * Every device id met in computeStats; never cleared, so the fallback pass can revisit devices
	 * that drop out of the queues.
	 */
	private ArrayList knownIds=new ArrayList();
	private ArrayList includedIds=new ArrayList();
	/**
	 * Per-call map from device id to the value emitted for it, which may be NaN.
	 */
	private HashMap valuesById=new HashMap();
	/**
	 * Last mean and newest sample time per device id, kept across calls so devices can fall back
	 * to it.
	 */
	private HashMap statesById=new HashMap();
	/**
	 * Milliseconds a stored state may be behind max and still be reused.
	 */
	private double staleThreshold=2000;
	private boolean dropStale=false;
	public final static ConfigValue meanEntry = new ConfigValue("", "",   "Total_Devices","no_units",Arrays.asList(CalibrationMode.CAL),true,true);
	private static ConfigValue devicesTotal = new ConfigValue("Devices_Total",   "Devices_Total",    "Total_Devices","no_units",Arrays.asList(CalibrationMode.CAL),true,true);
	private static ConfigValue devicesInAggregator = new ConfigValue("Devices_In_Aggregator",   "Devices_In_Aggregator",          "Recent_Devices","no_units",Arrays.asList(CalibrationMode.CAL),true,true);
	private static ConfigValue percentRecentData = new ConfigValue("Percentage_Of_Devices_With_Recent_Data",   "Percentage_Of_Devices_With_Recent_Data",    "%",Arrays.asList(CalibrationMode.CAL),true,false);
	

	private static Map entriesByName;
	static {
		Map m = new java.util.LinkedHashMap();
		m.put(devicesTotal.key, devicesTotal);
		m.put(devicesInAggregator.key, devicesInAggregator);
		m.put(percentRecentData.key, percentRecentData);
        m.put(SensorType.timestamp.key, SensorType.timestamp);
        entriesByName = Collections.unmodifiableMap(m);
	}

	private static ConfigValue anyEntries[]={};

	public MeanResponseAggregator(ConfigValue destEntry, long maxInterval, boolean enforceTimeout) {
		super(maxInterval);
        	devices.addAll(entriesByName.values());
		historyEnabled=true;
		// meanEntry is static, so this rewrites it for every instance; the key and label of the
		// last constructed aggregator apply to all.
		meanEntry.key=destEntry.key;
		meanEntry.label=destEntry.label;
		
		active=false;
	
		
		
	}

	@Override
	public final void configure(String idName, CalibrationMode idType, String dataName, CalibrationMode dataType){
		setFieldNames(idName, idType.toString(), dataName, dataType.toString());
	}
	/**
	 * Lets callers pass the types as plain strings; configure comes through here after converting
	 * them with toString.
	 */
	public final void setFieldNames(String idName, String idType, String dataName, String dataType){
		primaryKey = idName;
		primaryType=idType;
		aggregatorName=dataName;
		secondaryType=dataType;
	}

	@Override
	public final DataSet computeStats() {
		invocationCount++;
		
		double max;
		if(active){
			if(recentData.size()>0){ // only aggregate if there is data
				// In active mode max is truncated to a whole number, e.g. 1234.7 becomes 1234.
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
		int devicesInAggregatorCount=0;
		double percentage=0;
		
		includedIds=new ArrayList();
		valuesById.clear();
		// Holds one value per counted device; its mean is the reported overall mean.
		final DescriptiveStatistics stats = new DescriptiveStatistics();
		// loop over all the data collected
		if(cnt>0){
			for (Iterator hashMapIterator = recentData.values().iterator(); hashMapIterator.hasNext();) {
			ConcurrentLinkedDeque<DataSet> value = (ConcurrentLinkedDeque<DataSet>)hashMapIterator.next();
			double deviceResponse=Double.NaN;
				DataSet sample=value.peek();
				if(sample!=null){
					ConfigParameter dataEntry = DataSet.findEntry(sample.getEntries(aggregatorName), secondaryType);
					ConfigParameter timeEntry = DataSet.findEntry(sample.getEntries(primaryKey), primaryType);
					if(dataEntry!=null&&timeEntry!=null){
						
						if(useStats){
							double sampleAge;
							double latestTimeStamp=Double.NaN;
							String deviceId="";
							DescriptiveStatistics windowStats=new DescriptiveStatistics();
							// aggregate all values from source in current interval
							for (Iterator windowIterator = value.iterator();windowIterator.hasNext();) {
								DataSet windowSample = (DataSet)windowIterator.next();
								// deviceId ends as the id of the deque's last sample and keys the
								// stored state.
								deviceId=windowSample.getId();
								ConfigParameter windowValue = DataSet.findEntry(windowSample.getEntries(aggregatorName), secondaryType);
								ConfigParameter windowTime = DataSet.findEntry(windowSample.getEntries(primaryKey), primaryType);
								if(windowValue!=null&&windowTime!=null){
									sampleAge=max-windowTime.value;
									// The newest timestamp is tracked before the age test, so it
									// also covers samples about to be removed.
									if(Double.isNaN(latestTimeStamp)) {
										latestTimeStamp=windowTime.value;
									}else if(latestTimeStamp<windowTime.value){
										latestTimeStamp=windowTime.value;
									}
									if(sampleAge>maxAgeMs&&enforceWindow){ 
										windowIterator.remove();
										continue;
									}
									windowStats.addValue(windowValue.value);
								}
							}
							// With no fresh value, the stored mean is reused only if its newest
							// sample is strictly under staleThreshold old, e.g. max 5000 with
							// stored time 3100 gives 1900 and reuses it, while stored time 3000
							// gives exactly 2000 and leaves NaN.
							if(windowStats.getValues().length==0){
								// reuse the last mean seen for this device if it is recent enough
								if (statesById.containsKey(deviceId)){
									sampleAge=max-((DeviceWindowState)statesById.get(deviceId)).latestValue;
									
									if(sampleAge<staleThreshold){
										deviceResponse=((DeviceWindowState)statesById.get(deviceId)).meanValue;
									}
								}
								
							}else{
								// A fresh mean replaces the stored state, so later calls fall back
								// to this mean and its latestTimeStamp.
								deviceResponse=windowStats.getMean();
								
								DeviceWindowState windowState= new DeviceWindowState(this);
								windowState.latestValue=latestTimeStamp;
								windowState.meanValue=deviceResponse;
								statesById.put(deviceId,windowState);
							}
						
						}
						
						double currentTimeStamp=timeEntry.value;
						double age=max-currentTimeStamp;
						double staleness;
						if(!knownIds.contains(sample.getId())){
							knownIds.add(sample.getId());
						}
						// A device with an old queue head is kept while its stored state is within
						// staleThreshold. It is dropped when the state is strictly older or missing.
						if(age>this.maxAgeMs && enforceWindow){
							
							// E.g. max 10000 with a head at 9000 (age 1000, past maxAgeMs 400) and
							// stored time 8500 gives staleness 1500, so the device stays; a
							// missing state counts as infinitely stale.
							staleness=statesById.containsKey(sample.getId())?max-((DeviceWindowState)statesById.get(sample.getId())).latestValue:Double.POSITIVE_INFINITY;
							if(staleness>staleThreshold){
								
								continue; // drop devices whose data has expired
							}
						}
						/**
						 * track included devices
						 */
						if(!includedIds.contains(sample.getId())){
							// The contains check keeps only the first value when two deques carry
							// the same id.
							includedIds.add(sample.getId());
							valuesById.put(sample.getId(),deviceResponse);
						}
						// A NaN response is still emitted for the device but counts toward neither
						// devicesInAggregatorCount nor the mean.
						if(!Double.isNaN(deviceResponse)){
							devicesInAggregatorCount++;
							stats.addValue(deviceResponse);
						}
					}
				}

		}
		// add in known devices not included above whose last state is no older than the stale threshold
		
			Iterator<String> knownIdIterator=knownIds.iterator();
			// Fallback pass: devices seen before but not included this call join with their stored
			// mean when it is at most staleThreshold old, so equality passes here, unlike the
			// in-loop reuse.
			while(knownIdIterator.hasNext()){
				String deviceId=knownIdIterator.next();
				if(!includedIds.contains(deviceId)&&statesById.containsKey(deviceId)){
					double staleness=max-((DeviceWindowState)statesById.get(deviceId)).latestValue;
					if(staleness<=staleThreshold){
						double deviceResponse=((DeviceWindowState)statesById.get(deviceId)).meanValue;
						includedIds.add(deviceId);
						valuesById.put(deviceId,deviceResponse);
						if(!Double.isNaN(deviceResponse)){
							devicesInAggregatorCount++;
							stats.addValue(deviceResponse);
						}
					}
				}
			}
			// Fallback devices are counted but cnt covers only the current queues, so the result
			// can exceed 100, e.g. 3 counted over 2 queues gives 150.
			percentage=cnt==0?0:devicesInAggregatorCount/cnt*100.0;
		}

		DataSet aggregateDataSet=new DataSet();
		aggregateDataSet.setId(getAggregatorName());
		aggregateDataSet.setName(getAggregatorName());
		aggregateDataSet.setTimestamp(max);
		// Recording max makes the next call return null until a newer timestamp arrives.
		lastTimestamp=max;
		aggregateDataSet.addValue(devicesTotal,cnt);
		aggregateDataSet.addValue(devicesInAggregator,(double)devicesInAggregatorCount);
		aggregateDataSet.addValue(percentRecentData,percentage);
		// DescriptiveStatistics gives NaN as the mean when no device contributed.
		aggregateDataSet.addValue(meanEntry,stats.getMean());
		
		Iterator<String> responseIterator=valuesById.keySet().iterator();
		while(responseIterator.hasNext()){
			String deviceId=responseIterator.next();
			Double deviceValue=(Double)valuesById.get(deviceId);
			ConfigValue cv=new ConfigValue(deviceId, deviceId,  deviceId,"no_units",Arrays.asList(CalibrationMode.CAL),true,true);
			aggregateDataSet.addValue(cv, deviceValue);
		}
		
		aggregateDataSet.addValue(SensorType.timestamp,max);
		aggregateDataSet.addValue(SensorType.systemTimestamp,max);
		
		sendCallBackMsg(1008, aggregateDataSet);
		previousMaxValue=maxValue;
		return aggregateDataSet;
	}
	@Override
	public final void onStop(){
		// Resets the timestamps, leaving statesById and knownIds intact, then sends callback 1009.
		onStart();
		sendCallBackMsg(1009, null);
	}

	@Override
	public final void onStart(){
		// prevent repeated time stamps
		
		lastTimestamp=-1; 
		// Resetting to -1 lets the first new timestamp pass the repeat check in computeStats.
		maxValue=-1.0;
		previousMaxValue=-1.0;
	}

	@Override
	public final void addSample(DataSet dataSet){
		// Samples without data are ignored; the rest are stored by the superclass, but they
		// advance maxValue only with a timestamp entry and a non-NaN data value.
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
	 * Overrides the newest timestamp directly; computeStats compares it with lastTimestamp to
	 * decide whether to emit.
	 */
	public final void setMaxValue(double max){
		maxValue=max;
	}

}
