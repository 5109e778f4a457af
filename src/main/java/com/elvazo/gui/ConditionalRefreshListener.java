/*
 * Refreshes the DeviceManager on an action event, but only while that manager's refresh check box
 * is selected; otherwise the event is ignored.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConditionalRefreshListener implements ActionListener {
	private DeviceManager parent;
	
	ConditionalRefreshListener(DeviceManager parent) {
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (this.parent.refreshCheckBox.isSelected()) {
			this.parent.refresh();
		}

	}
}
