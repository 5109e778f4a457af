package com.elvazo.dataprocessing;

/**
 * Sync result with no settings of its own; it adds nothing to AbstractSyncResult.
 */
public final class DefaultSettings extends AbstractSyncResult {


	public DefaultSettings() 
	{
		super(null, 0, 0.0, null);
	}

}
