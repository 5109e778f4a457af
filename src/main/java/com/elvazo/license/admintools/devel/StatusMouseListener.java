/*
 * Mouse handler for the status area that moves retrievalState between states and updates the view
 * to match.
 */
package com.elvazo.license.admintools.devel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StatusMouseListener extends MouseAdapter {

	private LauncherDevelConsensysPROLicensingAdmin _window;

	StatusMouseListener(LauncherDevelConsensysPROLicensingAdmin window) {
		super();
		_window = window;
	}

	@Override
	public final void mouseEntered(MouseEvent mouseevent) {
		// Hovering turns a success into RETURN_TO_PANEL and an unknown failure into EXIT_ON_FAIL,
		// so the status shows what a click will do.
		if (_window.retrievalState == RetrievalStatus.RETRIEVAL_SUCCESS) {
			_window.retrievalState = RetrievalStatus.RETURN_TO_PANEL;
			_window.updateStateView();
		}
		else if (_window.retrievalState == RetrievalStatus.RETRIEVAL_FAIL_UNKNOWN) {
			_window.retrievalState = RetrievalStatus.EXIT_ON_FAIL;
			_window.updateStateView();
		}
	}

	@Override
	public final void mouseExited(MouseEvent mouseevent) {
	}

	@Override
	public final void mousePressed(MouseEvent mouseevent) {
		// A press does nothing while a retrieval is in progress. In any other state it resets to
		// idle, updates the view and disposes the window.
		if (_window.retrievalState == RetrievalStatus.RETRIEVAL_IN_PROGRESS) {
		}
		else {
			_window.retrievalState = RetrievalStatus.RETRIEVAL_IDLE;
			_window.updateStateView();
			_window.dispose();
		}
	}
}
