package com.elvazo.dataprocessing;

import com.elvazo.algorithms.filter.FilterConstants;

import java.util.HashMap;

/**
 * Only alpha and order come from the arguments. Scale, offset, threshold and limit are always
 * reset to 1, 0, 0 and 0. algorithmIndex goes to the superclass.
 */
public final class FilterSettings extends AbstractAlgorithmSettings { 
	
	public double alpha = FilterConstants.DEFAULT_ALPHA;
	public double scale = 1.0;
	public double offset = 0.0;
	
	public double threshold = 0.0;
	public double limit = 0.0;
	
	
	public int order;
	
	public FilterSettings(final int algorithmIndex, final HashMap inputSignals, 
			final double sampleRate,
			final double alphaLow, final double scale, final double offset, final double threshold, final double limit, 
			final HashMap outputSignals, final int order ) 
	{
		super(inputSignals, algorithmIndex, sampleRate, outputSignals);
		this.scale = 1.0;
		this.offset = 0.0;
		this.threshold = 0.0;
		this.limit = 0.0;
		this.alpha = alphaLow;
		this.order = order;
	}

}
