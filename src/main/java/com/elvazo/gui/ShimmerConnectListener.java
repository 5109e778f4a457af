package com.elvazo.gui;

import com.elvazo.comms.ConnectionListener;

final class ShimmerConnectListener implements ConnectionListener {

	private ConnectActionListener connectListener;

	ShimmerConnectListener(ConnectActionListener panel) {
		this.connectListener = panel;
	}

	@Override
	public final void onMessage(String message) {
		// Each base test message disables the test frame again and appends the text to the log.
		MainWindow.testFrame.setEnabled(false);
		this.connectListener.panel.appendLog(message);
	}
}
