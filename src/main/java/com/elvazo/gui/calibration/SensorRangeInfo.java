package com.elvazo.gui.calibration;

import java.util.List;

public final class SensorRangeInfo {

	private Integer currentRange;
	private List ranges;
	
	/**
	 * A null currentRange throws NullPointerException when it is unboxed for setCurrentRange.
	 */
	public SensorRangeInfo(Integer currentRange, List ranges) {
		setCurrentRange(currentRange);
		this.ranges = ranges;
	}

	public void setCurrentRange(int range) {
		currentRange = range;
	}
	
	public int getCurrentRange() {
		return currentRange;
	}
	
	public List getRanges() {
    	return ranges;
    }
}
