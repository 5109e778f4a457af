package com.elvazo.database;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Builds the ordered channel list used for recording a device.
 */
public class RecordCommon extends CallbackHandler{
	
	/**
	 * Returns the channels of the device for the given comm type, sorted.
	 * If requested, the less precise timestamp channels are dropped when a
	 * synchronised one is present.
	 * @param shimmerDevice
	 * @param cT
	 * @param rmTimeStampIfSyncIsUsed
	 * @return
	 */
	public final List sortedRecordValues(ShimmerDevice shimmerDevice, CommType cT, boolean rmTimeStampIfSyncIsUsed){
		LinkedHashMap mapOfChannels = shimmerDevice.getMapOfChannels(cT, null, false, false);
		// The timestamp channels are ranked RealTimeSync, then TimeStampSync, then
		// Real_Time_Clock, then TimeStamp, and only the best one present is kept. For example,
		// with TimeStampSync and TimeStamp present, TimeStamp is dropped.
		if (rmTimeStampIfSyncIsUsed){
			if(mapOfChannels.containsKey("RealTimeSync")){
				mapOfChannels.remove("TimeStampSync");
				mapOfChannels.remove("Real_Time_Clock");
				mapOfChannels.remove("TimeStamp");
			}
			if(mapOfChannels.containsKey("TimeStampSync")){
				mapOfChannels.remove("Real_Time_Clock");
				mapOfChannels.remove("TimeStamp");
			}
			if(mapOfChannels.containsKey("Real_Time_Clock")){
				mapOfChannels.remove("TimeStamp");
			}			
		}
		
		List columns = new ArrayList();
		columns.addAll(mapOfChannels.values());
		// The output order comes from ChannelComparator, not from the map order.
		Collections.sort(columns, new ChannelComparator(this, shimmerDevice)); 
		return columns;
	}

	@Override
	protected void processMsgFromCallback(CallbackEnvelope message) {
		
	}
}
