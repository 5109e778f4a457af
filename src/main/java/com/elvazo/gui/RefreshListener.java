/*
 * Asks the DeviceManager to refresh on every action event, without checking the refresh check box
 * as ConditionalRefreshListener does.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener {
	private DeviceManager parent;
	
	RefreshListener(DeviceManager parent) {
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.parent.refresh();
	}
}
