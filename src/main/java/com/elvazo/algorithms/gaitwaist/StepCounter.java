package com.elvazo.algorithms.gaitwaist;

import com.elvazo.algorithms.SignalFilter;
import com.elvazo.algorithms.util.Peakdet;

import java.util.List;

/**
 * Holds the band-pass filter and peak detector for step counting; stepCount is -1 until peaks have
 * been counted.
 */
public final class StepCounter{
	SignalFilter filter;
	Peakdet peakDetector;
	int stepCount;
	List filteredData;
	private int windowSize = 200;
	
	
	public StepCounter(double sampleFrequency, double cutoffs[])
	{
		//The sampling rate passed to the filter is fixed at 256 Hz
		filter = new SignalFilter(SignalFilter.BAND_PASS, 256.0d, cutoffs, windowSize);
		stepCount = -1;
	}
}
