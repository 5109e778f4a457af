package com.elvazo.dataprocessing;

import java.util.HashMap;

/**
 * The superclass always gets algorithm index 1. min becomes minCount and maxCount is always 10.
 */
public final class ThresholdSettings extends AbstractAlgorithmSettings { 

	public int minCount;
	public int maxCount;
	
	public ThresholdSettings(final int algorithmIndex, final HashMap inputSignals, 
			final double sampleRate, final int count, final int min, final HashMap outputSignals)

	{
		super(inputSignals, 1, sampleRate, outputSignals);
		minCount = min;
		maxCount = 10;
	}

}
