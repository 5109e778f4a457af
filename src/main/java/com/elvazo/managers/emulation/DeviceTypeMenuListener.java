/*
 * Answers a click on the Add button by building a new popup with one item per DeviceType, each
 * labelled with its display name. Each item gets its own DeviceMenuItemListener, which reaches the
 * panel through this object.
 */
package com.elvazo.managers.emulation;

import com.elvazo.driverUtilities.DeviceType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

final class DeviceTypeMenuListener implements ActionListener {

	final EmulatedDevicePanel panel;

	DeviceTypeMenuListener(EmulatedDevicePanel emulatedDevicePanel) {
		
		this.panel = emulatedDevicePanel;
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		JPopupMenu popMenu = new JPopupMenu();

		for (DeviceType type : DeviceType.values()){
			JMenuItem menuItem = new JMenuItem(type.getDisplayName());
			menuItem.addActionListener(new DeviceMenuItemListener(this));
			popMenu.add(menuItem);
		}

		// An x of 0 and a y equal to the source's height place the menu just below the button's
		// left edge.
		popMenu.show((JComponent)e.getSource(), 0, ((JComponent)e.getSource()).getHeight());
		
	}

}
