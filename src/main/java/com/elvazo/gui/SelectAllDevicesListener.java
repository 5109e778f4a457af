package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * "Select all" entry of the device manager's Bluetooth menu: selects every device of the panel.
 */
final class SelectAllDevicesListener extends MouseAdapter {
	private final BluetoothMenuListener menuOwner;

	SelectAllDevicesListener(BluetoothMenuListener menuOwner) {
		this.menuOwner = menuOwner;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		menuOwner.panel.setAllSelected(true);
	}
}
