package com.elvazo.dataprocessing;

import java.util.HashMap;

/**
 * The superclass always gets a window of 0. The public windowSize and stepSize stay at 200 and 10.
 */
public final class SmoothingSettings extends AbstractSyncResult { 

	public int windowSize = 200;
	public int stepSize = 10;
	
	public SmoothingSettings(final int windowSize, final HashMap selectedDevices, 
			final double entryNumberProperty, final int windowSize2, final int stepSize, final HashMap settings) 
	{
		super(selectedDevices, 0, entryNumberProperty, settings);
	}

}
