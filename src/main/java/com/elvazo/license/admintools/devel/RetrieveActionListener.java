/*
 * Starts a retrieval on a button action by marking the state as in progress and refreshing the
 * view before calling loadLicenseData, so the progress status shows first.
 */
package com.elvazo.license.admintools.devel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RetrieveActionListener implements ActionListener {
	private LauncherDevelConsensysPROLicensingAdmin _window;

	RetrieveActionListener(LauncherDevelConsensysPROLicensingAdmin window) {
		_window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		_window.retrievalState = RetrievalStatus.RETRIEVAL_IN_PROGRESS;
		_window.refreshView();
		_window.loadLicenseData();
	}
}
