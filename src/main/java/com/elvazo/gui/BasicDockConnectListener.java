package com.elvazo.gui;

import com.elvazo.comms.ConnectionListener;

final class BasicDockConnectListener implements ConnectionListener {

	private ConnectActionListener connectListener;

	BasicDockConnectListener(ConnectActionListener panel) {
		this.connectListener = panel;
	}

	@Override
	public final void onMessage(String message) {
		// Every basic dock message disables the test frame again and appends the text to the
		// log.
		MainWindow.testFrame.setEnabled(false);
		this.connectListener.panel.appendLog(message);
	}
}
