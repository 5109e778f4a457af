/*
 * Handles presses on the sync panel when the selected device is a Bluetooth device. It styles the
 * sync labels and sets the table model's selected row by whether that device is the master, then
 * runs the panel's update calls. Hovering only clears the panel's border.
 */
package com.elvazo.gui;

import com.elvazo.driver.ShimmerBluetoothDevice;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

final class DeviceSelectionMouseListener extends MouseAdapter {
	
	private PanelConfigure panel;
	
	DeviceSelectionMouseListener(PanelConfigure panel) {
		this.panel = panel;
	}
	
	@Override
	public final void mouseEntered(MouseEvent arg0) {
		panel.syncPanel.setBorder(null);
	}
	
	@Override
	public final void mouseExited(MouseEvent arg0) {
		panel.syncPanel.setBorder(null);
	}
	
	@Override
	public final void mousePressed(MouseEvent arg0) {
		// Presses for any other device type do nothing.
		if (panel.selectedDevice instanceof ShimmerBluetoothDevice) {
			ImageIcon syncIconLabelIcon = new ImageIcon();
			Color devicePanelRadioIdRowColour = panel.radioIdBackgroundColor;
			Color devicePanelDockIdRowColour = panel.mutedColor;
			
			boolean syncMasterForDevice = ((ShimmerBluetoothDevice) panel.selectedDevice).isMasterShimmer();
			// A master gets muted colours, the grey sync icon and no selected row (-1); otherwise
			// orange is used and row 0 is selected if none was.
			if (syncMasterForDevice) {
				devicePanelRadioIdRowColour = panel.mutedColor;
				devicePanelDockIdRowColour = panel.mutedColor;
				syncIconLabelIcon = new ImageIcon(panel.syncGreyImage);
				panel.tableModel.setSelectedRow(-1);
			} else {
				devicePanelRadioIdRowColour = panel.orangeColor;
				devicePanelDockIdRowColour = panel.orangeColor;
				syncIconLabelIcon = new ImageIcon(panel.syncOrangeImage);
				if (panel.tableModel.getSelectedRow() == -1) {
					panel.tableModel.setSelectedRow(0);
				}
			}
			
			panel.applyComponentChange(panel.syncPanel);
			panel.refreshPanels();
			panel.updateDeviceDetails();
			panel.updateMasterShimmer();
			panel.updateEnabledState();
			
			// Styling is applied after the update calls, so these colours and this icon are the
			// final state shown.
			panel.syncPanel.setBackground(null);
			panel.syncPanel.setBorder(null);
			
			panel.syncDevicesLabel.setForeground(devicePanelRadioIdRowColour);
			panel.syncIconLabel.setIcon(syncIconLabelIcon);
			panel.syncModeLabel.setForeground(devicePanelDockIdRowColour);
		}
	
	}
	
}
