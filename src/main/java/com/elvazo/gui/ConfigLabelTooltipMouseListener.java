package com.elvazo.gui;

import com.elvazo.driver.ShimmerBluetoothDevice;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Tooltip-stack mouse events
 * 
 *
 */
final class ConfigLabelTooltipMouseListener extends MouseAdapter {

	private PanelConfigure panel;

	ConfigLabelTooltipMouseListener(PanelConfigure panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		panel.recordingOptionsPanel.setBorder(panel.tabBorder);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		panel.recordingOptionsPanel.setBorder(panel.sectionBorder);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JLabel label = (JLabel) e.getSource();
		// The pressed label's tooltip text is stored before the change is applied and the panels rebuilt.
		panel.lastMessage = label.getToolTipText();
		if(panel.selectedDevice instanceof ShimmerBluetoothDevice){
			panel.tableModel.getSelectedRow();
		}
		
		panel.applyComponentChange(label);
		
		// Only the two multi-device diff-trial modes mark the tooltip setting as differing; other
		// modes leave the flag unchanged.
		if (PanelConfigure.operation == ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS ||
			    PanelConfigure.operation == ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS){
				panel.gyroMulti = true; // the user tried to edit so set differ to true
			}
		
		// Same order as the label listener: clear the edited flag, then rebuild the panels.
		panel.unusedFlag = false;
		panel.refreshPanels();
		
	}

}
