/*
 * Drives a help icon beside an export option: hovering swaps between the parent's normal and hover
 * help icons. A press opens an About dialog built from the export type's title, description,
 * headers, notes and a type-specific image.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

final class HelpIconListener extends MouseAdapter {
	
	private JLabel label;
	private ExportDataType type;
	private DeviceManager parent;
	
	HelpIconListener(DeviceManager parent, JLabel label, ExportDataType type) {
		this.parent = parent;
		this.label = label;
		this.type = type;
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		label.setIcon(this.parent.helpIconHover);
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		label.setIcon(this.parent.helpIcon);
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		label.setIcon(this.parent.helpIconHover);
		if (this.type == ExportDataType.SENSOR_DATA || this.type == ExportDataType.RESPONSE_DATA) {
			// Sensor data uses sensorDataHelpImage and response data uses responseDataHelpImage.
			PanelHelpTemplate helpPanel = new PanelHelpTemplate(this.type.getTitle(), this.type.getDescription(), this.type == ExportDataType.SENSOR_DATA ? this.parent.sensorDataHelpImage : this.parent.responseDataHelpImage, this.type.getHeaders(), this.type.getNotes(), false);
			JOptionPane.showMessageDialog(null, helpPanel, "About", -1);
		} else {
			// Reached only when type is null, since SENSOR_DATA and RESPONSE_DATA are the enum's
			// only constants.
			JOptionPane.showMessageDialog(null, "No action defined for this mouse press!", "Error", 0);
		}
	}
}
