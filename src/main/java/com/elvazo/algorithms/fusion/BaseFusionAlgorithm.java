/*
 * Fuses a GSR trend level and an HRV response into one fusion response by looking them up in a
 * table that a subclass fills through addEntry. process takes both inputs and the calibrated
 * system timestamp from a DataSet and writes lookup's result back into it. lookup holds recent
 * results of 2 and 1 for a time window, so its answers depend on earlier calls on the same
 * instance.
 */
package com.elvazo.algorithms.fusion;

import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;

import java.util.Collection;
import java.util.HashMap;

public abstract class BaseFusionAlgorithm {
	/**
	 * Keys are boxed doubles, GSR level first and then HRV level, so only exactly equal values
	 * match.
	 */
	private HashMap table = new HashMap();
	
	/**
	 * These are static, so the latest configure call sets them for every instance.
	 */
	public static ConfigValue gsrTrendValue;
	public static ConfigValue hrvResponseValue;
	public static ConfigValue fusionResponseValue;

	public final void addEntry(double gsr, double hrv, double value) {
		if (table.get(gsr) == null) {
			HashMap column = new HashMap();
			column.put(hrv, value);
			table.put(gsr, column);
		} else {
			((HashMap)table.get(gsr)).put(hrv, value);
		}
	}
	
	
	/**
	 * A 2 or 1 found at timestamp t is held for later calls whose timestamp is below t plus this
	 * limit.
	 */
	private int windowLimit=1000;
	private double lastCheckedNineHundredTimestamp= 0;
	private double lastCheckedEightHundredTimestamp= 0;
	private int calls = 0;
	
	abstract void configure();
	
	public static boolean isApplicable(DataSet ds){
		double sc = ds.getValueForMode(gsrTrendValue, CalibrationMode.CAL);
		double hrv = ds.getValueForMode(hrvResponseValue, CalibrationMode.CAL);
		
		if (Double.isNaN(sc))
			return false;
		else
			return true;
	}
	
	public DataSet process(DataSet data_out) {
		double resistance = data_out.getValueForMode(gsrTrendValue, CalibrationMode.CAL);
		double hrv = data_out.getValueForMode(hrvResponseValue, CalibrationMode.CAL);
		if (!Double.isNaN(resistance) && !Double.isNaN(hrv)) {
			Collection c = data_out.getParameters(SensorChannel.SYSTEM_TIMESTAMP);
			
			ConfigParameter cpTimestamp = DataSet.findParameter(c, CalibrationMode.CAL.toString());

			// Any exception, whether from a pair absent from the table or from a missing timestamp
			// parameter, makes process return null.
			try {
				double lpSc = lookup(resistance, hrv,cpTimestamp.value);
				if (lpSc == -1)
					data_out.setValue(fusionResponseValue, lpSc);
				else
					data_out.setValue(fusionResponseValue, lpSc);
				}
			catch (Exception x) {
				return null;
			}
		}
		return data_out;
	}
	
	public final double lookup(double sc, double hrv,double timestamp) throws Exception {
		double returnValue = -1;
		calls++;
		if (sc == -1 || hrv == -1)
			returnValue = -1;
		else {
			Double lookupValue = null;
			if (((HashMap)table.get(sc)).get(hrv) == null)
				throw new Exception();
			else {
				lookupValue = (Double)(((HashMap)table.get(sc)).get(hrv));
				returnValue = lookupValue;
				if (returnValue==2){
					lastCheckedNineHundredTimestamp=timestamp;
				}
				else if(returnValue==1){
					lastCheckedEightHundredTimestamp=timestamp;
				}
			}
		}
	
		// a recent response keeps its level for the length of the window
		if (windowLimit>(timestamp-lastCheckedNineHundredTimestamp) ){
			returnValue=2;
		}
		
		// Level 2 outranks 1. Both timestamps start at 0, so a call with a timestamp under 1000
		// returns 2; lookup(0, 0, 0) finds 0 in the table and still returns 2.
		if (windowLimit>timestamp-lastCheckedEightHundredTimestamp){
			if (returnValue==2){
				// do nothing
			}
			else
				returnValue=1;
		}
		
		return returnValue;
	}
	
	
	
}
