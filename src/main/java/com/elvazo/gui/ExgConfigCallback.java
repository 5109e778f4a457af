package com.elvazo.gui;

import com.elvazo.exgConfig.example.ConfigRefreshListener;

/**
 * Lets the byte panel's edits regenerate the rest of the ExG panel.
 */
final class ExgConfigCallback implements ConfigRefreshListener {

	private ExgSettingsPanel owner;
	
	ExgConfigCallback(ExgSettingsPanel exgPanel) {
		this.owner = exgPanel;
	}
	@Override
	public void onConfigChanged() {
		// false leaves the byte panel's device untouched while the rest is rebuilt.
		owner.rebuild(owner.device, false);
	}

	@Override
	public void onConfigWritten() {
		//Not needed
	}

	@Override
	public void onConfigCancelled() {
		//Not needed
		
	}

}
