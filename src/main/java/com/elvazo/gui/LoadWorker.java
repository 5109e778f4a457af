package com.elvazo.gui;

import com.jidesoft.utils.SwingWorker;
import com.elvazo.driverUtilities.DriverConstants;

final class LoadWorker extends SwingWorker {
	private PanelConfigure panel;

	LoadWorker(PanelConfigure panel) {
		this.panel = panel;
	}

	protected final Object doInBackground() {
		// Runs the task on a worker thread and returns no result.
		this.panel.mainFrame.runTask(DriverConstants.TASK_TYPE, DriverConstants.TASK_OPTION);
		return null;
	}
}
