package com.elvazo.dataprocessing;

/**
 * Algorithm settings with none of their own; it adds nothing to AbstractAlgorithmSettings.
 */
public final class DefaultSettings extends AbstractAlgorithmSettings {


	public DefaultSettings() 
	{
		super(null, 0, 0.0, null);
	}

}
