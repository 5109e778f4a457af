package com.elvazo.dataprocessing;

import java.util.HashMap;

/**
 * Holds one sync result. The maps are stored by reference as passed in.
 */
public abstract class AbstractSyncResult {
	
	public int algorithmIndex; 
	public double sampleRate;
	public HashMap outputSignals;
	public HashMap inputSignals;
	
	public AbstractSyncResult(HashMap inputSignals, int algorithmIndex, double sampleRate, HashMap outputSignals){
		this.inputSignals = inputSignals;
		this.algorithmIndex = algorithmIndex;
		this.sampleRate = sampleRate;
		this.outputSignals = outputSignals;
	}

}
