package com.elvazo.dataprocessing;

import java.util.HashMap;

/**
 * The superclass always gets algorithm index 0. The public windowSize and stepSize stay at 200 and 10.
 */
public final class SmoothingSettings extends AbstractAlgorithmSettings { 

	public int windowSize = 200;
	public int stepSize = 10;
	
	public SmoothingSettings(final int algorithmIndex, final HashMap inputSignals, 
			final double sampleRate, final int windowSize, final int stepSize, final HashMap outputSignals) 
	{
		super(inputSignals, 0, sampleRate, outputSignals);
	}

}
