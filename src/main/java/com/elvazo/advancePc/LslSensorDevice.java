/*
 * A PC sensor device whose connect installs a ProcessingPipeline for itself and whose
 * stampLocalClock stamps each DataSet with the LSL local clock.
 */
package com.elvazo.advancePc;

import com.elvazo.advance.ProcessingPipeline;
import com.elvazo.driver.DataSet;
import com.elvazo.pcDriver.PcSensorDevice;

import edu.ucsd.sccn.LSL;

import java.io.Serializable;

public final class LslSensorDevice extends PcSensorDevice implements Serializable{
	/**
	 * Private and never changed in this class, so it stays 0.0 and every stamp equals
	 * LSL.local_clock() exactly.
	 */
	private double lslOffset=0.0;
	
     public LslSensorDevice(String myName,String macAddress, int samplingRate){
    	 super(myName, macAddress, samplingRate);
     }

	@Override
	public final DataSet stampLocalClock(DataSet oc) {
		double new_time_s = LSL.local_clock();
		oc.localClockTimestamp = new_time_s-lslOffset;
		return oc;
	}
	
	public LslSensorDevice(String deviceName, String configDir, String macAddress,
			int samplingRate) {
		super(deviceName, configDir, macAddress, samplingRate);
	}	
	
	@Override
	public final void connect(){
		double v = LSL.local_clock();
		setDataProcessing(new ProcessingPipeline(this));
	}

}
