/*
 * Forwards config-change events from the byte editor to the settings panel, which redraws itself;
 * write and cancel events are ignored.
 */
package com.elvazo.gui;

import com.elvazo.exgConfig.example.ExgConfigListener;

final class ExgConfigCallback implements ExgConfigListener {

	private ExgSettingsPanel owner;
	
	ExgConfigCallback(ExgSettingsPanel exgPanel) {
		this.owner = exgPanel;
	}
	@Override
	public void onConfigChanged() {
		// False skips handing the device back to the editor that raised the event.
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
