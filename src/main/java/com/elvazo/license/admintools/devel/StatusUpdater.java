/*
 * Copies the current retrievalState's title, icon and description into messageLabel and
 * clickPromptPane, then revalidates and repaints both.
 */
package com.elvazo.license.admintools.devel;

final class StatusUpdater implements Runnable {

	private LauncherDevelConsensysPROLicensingAdmin _window;

	StatusUpdater(LauncherDevelConsensysPROLicensingAdmin window) {
		this._window = window;
	}

	@Override
	public final void run() {
		_window.messageLabel.setText(_window.retrievalState.getTitle());
		_window.messageLabel.setIcon(_window.retrievalState.getIcon());
		// The icon-to-text gap is 70 pixels while a retrieval is in progress and 30 pixels in
		// every other state.
		if (_window.retrievalState == RetrievalStatus.RETRIEVAL_IN_PROGRESS) {
			_window.messageLabel.setIconTextGap(70);
		}
		else {
			_window.messageLabel.setIconTextGap(30);
		}
		_window.messageLabel.revalidate();
		_window.messageLabel.repaint();

		_window.clickPromptPane.setText(_window.retrievalState.getDescription());
		_window.clickPromptPane.revalidate();
		_window.clickPromptPane.repaint();
	}
}
