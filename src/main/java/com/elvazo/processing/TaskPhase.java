/*
 * Names the stages of processing work, each carrying a readable label.
 */
package com.elvazo.processing;

public enum TaskPhase {
	
	/**
	 * NONE is the phase a ClearSkyTask holds until a constructor sets another.
	 */
	NONE("None"),
    FILTER_AND_ALGORITHMS("Applying filters and/or algortihms"),
    SYNC("Applying synchronization"),
    EVENTS("Applying events"),
    PROCESSING_AGGREGATOR("Processing Aggregator"),
    PROCESSING_ZSCORE_BASELINE("Processing ZScore Baseline (mean and standard deviation)"),
    PROCESSING_ZSCORE("Processing ZScore"),
    PROCESSING_PEAK("Processing GSR Peak Count");
	
	private String label;	
	
	TaskPhase(String label) {
        this.label = label;
    }	
	

}
