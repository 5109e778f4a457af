/*
 * Counts, each period, how many devices have a fresh reading on the configured channel and how
 * many of those read exactly 1 or 0, and packages counts and percentages as one DataSet.
 * computeStats reads only the newest sample of each device from recentData, checks its timestamp
 * channel against the window and sends the result as callback message 1008; onStop sends 1009 with
 * no payload. The static ConfigValues name the output channels and also fill the inherited devices
 * list.
 */
package com.elvazo.algorithms.resultAggregator;

import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.sensors.SensorType;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;

public final class DeviceStatusAggregator extends AbstractResultAggregator{

	private boolean configured = false;

	/**
	 * Shared by every instance; the CSV driver passes it as the period when building its
	 * aggregators.
	 */
	public static long windowMillis = 500;
	

	private static ConfigValue totalDevices = new ConfigValue("Devices_Total","Devices_Total", "Total_Devices", "no_units", Arrays.asList(CalibrationMode.CAL),true,true);
	public static final ConfigValue devicesInAggregator = new ConfigValue("Devices_In_Aggregator","Devices_In_Aggregator", "Recent_Devices", "no_units", Arrays.asList(CalibrationMode.CAL),true,true);
	public static final ConfigValue trueDevices = new ConfigValue("Number_Of_True_Devices","Number_Of_True_Devices",  "no_units", Arrays.asList(CalibrationMode.CAL),true,false);
	private static ConfigValue falseTrendDevices = new ConfigValue("Number_Of_False_Trend_Devices","Number_Of_False_Trend_Devices",  "no_units", Arrays.asList(CalibrationMode.CAL),true,false);
	private static ConfigValue devicesWithRecentData = new ConfigValue("Percentage_Of_Devices_With_Recent_Data","Percentage_Of_Devices_With_Recent_Data",  "no_units", Arrays.asList(CalibrationMode.CAL),true,false);
	public static final ConfigValue percentagePositive = new ConfigValue("Percentage_Positive","Percentage_Positive", "Percentage_Positive", "%", Arrays.asList(CalibrationMode.CAL),true,true);
	private static ConfigValue percentageNegative = new ConfigValue("Percentage_Negative","Percentage_Negative", "Percentage_Negative", "%", Arrays.asList(CalibrationMode.CAL),true,true);

	/**
	 * Fixed, insertion-ordered set of output channels; the constructor copies its values into
	 * devices.
	 */
	private static Map statisticsByKey = Collections.unmodifiableMap(new LinkedHashMap(){{put(totalDevices.key,totalDevices);
																										 put(devicesInAggregator.key,devicesInAggregator);
																										 put(trueDevices.key,trueDevices);
																										 put(falseTrendDevices.key,falseTrendDevices);
																										 put(devicesWithRecentData.key,devicesWithRecentData);
																										 put(percentagePositive.key,percentagePositive);
																										 put(percentageNegative.key,percentageNegative);
																										 put(SensorType.TIMESTAMP.key,SensorType.TIMESTAMP);
					  																			}});

	public DeviceStatusAggregator(long intervalMillis) {
		super(intervalMillis);
		devices.addAll(statisticsByKey.values());
	}

	@Override
	public final void configure(String primaryKey, CalibrationMode primaryType, String aggregatorName, CalibrationMode secondaryType) {
		// Stores the modes as their toString forms, the same strings setKeys takes directly.
		this.setKeys(primaryKey, primaryType.toString(), aggregatorName, secondaryType.toString());
	}

	public final void setKeys(String primaryKey, String primaryType, String aggregatorName, String secondaryType) {
		this.primaryKey = primaryKey;
		this.primaryType = primaryType;
		this.aggregatorName = aggregatorName;
		this.secondaryType = secondaryType;
	}

	@Override
	public final DataSet computeStats(){

		long nowTime = System.currentTimeMillis();

		AggregatorCounter counters = new AggregatorCounter(this);
		counters.count=0;

		// Counts devices with any buffered sample, stale or not.
		double totalDevices  = recentData.size();

		double devicesInAggregator = 0;
		double trueDevices = 0;
		double falseTrendDevices = 0;

		double percentDevicesInAggregator  = 0;
		double trueDevicesPercentage = 0.0;
		double falseTrendPercentage = 0.0;

		// loop through the most recent sample of each device
		if(totalDevices > 0){
			Iterator iter = recentData.values().iterator();
			while(iter.hasNext()){
				ConcurrentLinkedDeque recent = (ConcurrentLinkedDeque)iter.next();

				// peek gives the head, which addSample keeps as the newest sample.
				DataSet obj = (DataSet) recent.peek();
				Collection reading = obj.getChannelEntries(aggregatorName);
				ConfigParameter sample = DataSet.findByFormat(reading, this.secondaryType);

				Collection timeStampData = obj.getChannelEntries(this.primaryKey);
				ConfigParameter timeStamp = DataSet.findByFormat(timeStampData, this.primaryType);

				// only when both the sample and its timestamp were found
				if(sample!=null && timeStamp!=null){

					double value = sample.value;

					//Use window to trim off values which don't fit within the allowable window
					if(!((nowTime - timeStamp.value) > intervalMillis && enforceWindow)){
						devicesInAggregator++;
						// Only exact 1 and 0 are tallied; any other value still counts as in the
						// window but adds to neither tally.
						if(value == 1) {
							trueDevices++;
						} else if(value == 0) {
							falseTrendDevices++;
						}
					}
				}
			}
			// Zero divisors are replaced by 1, so empty counts give 0% instead of NaN. Example: 4
			// devices, 3 in window, 2 reading 1 gives 75% recent and about 66.7% positive.
			percentDevicesInAggregator =  (devicesInAggregator/(totalDevices == 0?1.0:totalDevices))*100.0;
			trueDevicesPercentage =  (trueDevices/(devicesInAggregator == 0?1.0:devicesInAggregator))*100.0;
			falseTrendPercentage  =  (falseTrendDevices/(devicesInAggregator == 0?1.0:devicesInAggregator))*100.0;
		}
		DataSet data = new DataSet();
		String dev = this.getAggregatorName();

		data.setDeviceId(dev);
		data.setSourceName(this.getAggregatorName());
		data.setTimestamp(nowTime);
		// this. selects the static ConfigValue fields, which the local doubles of the same names
		// shadow.
		data.addValue(this.totalDevices, totalDevices);
		data.addValue(this.devicesInAggregator, devicesInAggregator);
		data.addValue(this.trueDevices, trueDevices);
		data.addValue(this.falseTrendDevices, falseTrendDevices);
		data.addValue(this.devicesWithRecentData, percentDevicesInAggregator);
		data.addValue(percentagePositive,trueDevicesPercentage);
		data.addValue(percentageNegative, falseTrendPercentage);
		// Both timestamp channels carry the computation time, not the samples' own times.
		data.addValue(SensorType.TIMESTAMP, nowTime);
		data.addValue(SensorType.SYSTEM_TIMESTAMP, nowTime);

		// Log lines hold time and positive percentage, written only when writeLog is set and a
		// writer exists.
		if(writeLog && this.writer!=null){
			this.writer.println(nowTime + "," + trueDevicesPercentage);
		}

		sendCallBackMsg(1008, data);

		return data;
	}

	@Override
	public final void onStop(){
		sendCallBackMsg(1009, null);
	}

	@Override
	public final void onStart() {
			
	}
}
