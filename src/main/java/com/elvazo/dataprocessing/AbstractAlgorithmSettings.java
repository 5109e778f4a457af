package com.elvazo.dataprocessing;

import java.util.HashMap;

/**
 * The settings of one algorithm of the signal processing panel. The maps are stored by reference
 * as passed in.
 */
public abstract class AbstractAlgorithmSettings {
	
	public int algorithmIndex; 
	public double sampleRate;
	public HashMap outputSignals;
	public HashMap inputSignals;
	
	public AbstractAlgorithmSettings(HashMap inputSignals, int algorithmIndex, double sampleRate, HashMap outputSignals){
		this.inputSignals = inputSignals;
		this.algorithmIndex = algorithmIndex;
		this.sampleRate = sampleRate;
		this.outputSignals = outputSignals;
	}

}
