package com.elvazo.dataprocessing;

import com.elvazo.algorithms.SignalFilter;

/**
 * One filter to apply to a stored signal: the input channel, the filter ({@link SignalFilter}
 * type, sampling rate, cut-off frequencies and taps) and the channel the result is stored as.
 * When several filters would give the same output name, index numbers them: an index above 0
 * is appended to the output name.
 */
public final class FilterProcessor {

	public String inputChannel;
	public String outputChannel;
	public int filterType;
	public double samplingRate;
	public double[] cutoffs;
	/** Taps of the filter. */
	public int windowSize;
	public int index = 0;

	public FilterProcessor(String inputChannel, int filterType, double samplingRate, double[] cutoffs, int windowSize,
			String outputChannel) {
		this.inputChannel = inputChannel;
		this.filterType = filterType;
		this.samplingRate = samplingRate;
		this.cutoffs = cutoffs.clone();
		this.windowSize = windowSize;
		this.outputChannel = outputChannel;
	}

	public FilterProcessor(String inputChannel, int filterType, double samplingRate, double[] cutoffs, int windowSize,
			String outputChannel, int index) {
		this(inputChannel, filterType, samplingRate, cutoffs, windowSize, outputChannel);
		this.index = index;
	}

	/** The signal filtered from its first sample on. */
	public double[] process(double[] signal) {
		return new SignalFilter(filterType, samplingRate, cutoffs, windowSize).filterData(signal);
	}
}
