package com.elvazo.dataprocessing;

import java.util.HashMap;

/**
 * Holds one sync result. The maps are stored by reference as passed in.
 */
public abstract class AbstractSyncResult {
	
	public int syncIndex; 
	public double timeOffset;
	public HashMap entries;
	public HashMap options;
	
	public AbstractSyncResult(HashMap options, int syncIndex, double timeOffset, HashMap entries){
		this.options = options;
		this.syncIndex = syncIndex;
		this.timeOffset = timeOffset;
		this.entries = entries;
	}

}
