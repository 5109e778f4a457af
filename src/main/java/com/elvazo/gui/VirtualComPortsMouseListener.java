/*
 * On a mouse press in the settings dialog, opens a panel for configuring virtual COM ports when
 * the device manager's info interface is the Windows one, and otherwise shows an error that none
 * were detected.
 */
package com.elvazo.gui;

import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managerPlatformHw.win.DeviceInfoWin;
import com.elvazo.managers.emulation.EmulatedDevicePanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

final class VirtualComPortsMouseListener extends MouseAdapter {

	private ApplicationSettingsDialog owner;
	
	VirtualComPortsMouseListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		PlatformHwManager platformHwManager = owner.ownerWindow.getDeviceManager();
		// The check is made on every press, by the runtime type of the device info interface.
		if (platformHwManager.getDeviceInfoInterface() instanceof DeviceInfoWin) {
			JOptionPane.showMessageDialog(null,
					new EmulatedDevicePanel(platformHwManager),
					"Configure the Virtual COM Ports",
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(null,
					"No Virtual COM ports detected",
					"Info", 
					JOptionPane.ERROR_MESSAGE);
		}		
	}
	
}
