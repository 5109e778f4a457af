package com.elvazo.gui.calibration;

import java.util.List;

public final class SensorRangeInfo {

	private Integer sensorId;
	private List ranges;
	
	/**
	 * A null sensorId throws NullPointerException when it is unboxed for setSensorId.
	 */
	public SensorRangeInfo(Integer sensorId, List ranges) {
		setSensorId(sensorId);
		this.ranges = ranges;
	}

	public void setSensorId(int id) {
		sensorId = id;
	}
	
	public int getSensorId() {
		return sensorId;
	}
	
	public List getRanges() {
    	return ranges;
    }
}
