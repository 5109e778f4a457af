/*
 * Draws each cell of the device table, styling it from the device at the same index in the panel's
 * shimmerDevices list. The row highlight follows the panel table model's selected row. Text colour
 * shows connection state for devices that are not Verisense devices. An invalid calibration adds a
 * warning icon and a tooltip pointing to the calibration tab.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.verisense.VerisenseDevice;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The device row renderer to adjust how device rows in
 * the device panel are displayed
 * 
 * 
 */
public final class DeviceRowRenderer extends DefaultTableCellRenderer {
	
	/**
	 * Reference to the configuration panel
	 */
	private PanelConfigure panel;
	
	/**
	 * Create a new DeviceRowRenderer
	 * 
	 * @param panel
	 * 			Reference to the {@link PanelConfigure} this renderer should modify
	 */
	public DeviceRowRenderer(PanelConfigure panel) {
		this.panel = panel;
	}
	
	/**
	 * Renderer updates are performed here in order to dynamically adjust UI components
	 */
	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
		
		// The base renderer hands back this same reused component, so every property set below
		// must be set or reset on each call, or it would carry over into the next cell drawn.
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		boolean isVerisenseButNotExpansionBoard = false;
		
		// A row index past the end of the list, or a null entry, leaves the flag false, so that
		// cell shows no warning.
		if (panel.shimmerDevices.size() > row) {
			ShimmerDevice shimmerDevice = (ShimmerDevice) panel.shimmerDevices.get(row);
			if (shimmerDevice != null) {
				isVerisenseButNotExpansionBoard = !shimmerDevice.isCalibrationValid();
			}
		}
		
		if(c instanceof JComponent){
			
			JComponent jc = (JComponent) c;
			jc.setFont(new Font ("Calibri", Font.PLAIN, 15));
			this.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
			this.setHorizontalTextPosition(SwingConstants.LEFT);
			
			// Shading follows the panel's table model, not the isSelected argument: row 2 is
			// shaded only when the model's selected row is 2.
			if(row == panel.tableModel.getSelectedRow()){
				jc.setBackground(AppConstants.selectedRowColor);
			} else {
				jc.setBackground(null);
			}
			
			if(panel.shimmerDevices.size() > row && panel.shimmerDevices.get(row) != null
					&& !(panel.shimmerDevices.get(row) instanceof VerisenseDevice)){
				
				if(((ShimmerDevice) panel.shimmerDevices.get(row)).isConnected()){
					jc.setForeground(panel.orangeColor);
				} else {
					jc.setForeground(Color.gray);
				}
			}
			
			if (isVerisenseButNotExpansionBoard) {
				this.setIcon(new ImageIcon(panel.tabWarningIcon));
				this.setToolTipText("<html>"
						+ "<b>Invalid Calibration!</b><br><br>"
						+ "Please review this device's calibration by selecting the 'CALIBRATION' tab.<br>"
						+ "</html>");
			} else {
				// Clearing the icon and tooltip keeps a warning from one row off the rows drawn
				// after it.
				this.setIcon(null);
				this.setToolTipText(null);
			}

			
		}
		return c;
	}

}
