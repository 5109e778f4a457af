package com.elvazo.dataprocessing;

import java.util.HashMap;

/**
 * The superclass always gets a window of 1. min becomes minCount and maxCount is always 10.
 */
public final class ThresholdSettings extends AbstractSyncResult { 

	public int minCount;
	public int maxCount;
	
	public ThresholdSettings(final int windowSize, final HashMap selectedDevices, 
			final double entryNumberProperty, final int count, final int min, final HashMap settings)

	{
		super(selectedDevices, 1, entryNumberProperty, settings);
		minCount = min;
		maxCount = 10;
	}

}
