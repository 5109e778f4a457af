/*
 * Holds step-counting state: a band-pass SignalFilter with window 200 built from the given sample
 * frequency and cutoffs, plus package-private fields that callers fill in directly.
 */
package com.elvazo.algorithms.gaitwaist;

import com.elvazo.algorithms.SignalFilter;
import com.elvazo.algorithms.util.Peakdet;

import java.util.List;

public final class StepCounter{
	SignalFilter filter;
	Peakdet peakDetector;
	int stepCount;
	List filteredData;
	private int windowSize = 200;
	
	
	public StepCounter(double sampleFrequency, double cutoffs[])
	{
		filter = new SignalFilter(SignalFilter.BAND_PASS, sampleFrequency, cutoffs, windowSize);
		stepCount = -1;
	}
}
