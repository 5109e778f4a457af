package com.elvazo.gui;

import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.bluetooth.BtModelInfo;
import com.elvazo.driver.bluetooth.BtModelState;
import com.elvazo.guiComponents.StringTableModel;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Extension of {@link javax.swing.JTable} to customise the tooltip text and 
 * {@link #isCellEditable(int, int)} to disable editing
 * 
 * @see javax.swing.JTable
 * 
 *
 */
final class DeviceTable extends JTable {
	
	/**
	 * Reference to the panel containing the field observed
	 */
	private PanelConfigure panel;

	/**
	 * Constructor for the device table
	 * 
	 * @param panel
	 * 			Reference to the configuration panel
	 * @param tableModel
	 * 			Table model reference
	 */
	DeviceTable(PanelConfigure panel, StringTableModel tableModel) {
		super(tableModel);
		this.panel = panel;
	}
	
	/**
	 * Disables editing of table cells
	 */
	@Override
	public final boolean isCellEditable(int rowIndex, int vColIndex) {
		return false;
	}
	
	/**
	 * Return the tooltip string for the specific column
	 */
	@Override
	public final String getToolTipText(MouseEvent e) {
		String tip = null;
		
		Point p = e.getPoint();
		int rowIndex = rowAtPoint(p);
		int colIndex = columnAtPoint(p);

		// rowAtPoint returns -1 outside any row, and then no tooltip is shown.
		if(rowIndex >= 0){
			// Columns are matched by enum ordinal, so the order of DeviceTableColumn must match
			// the table model's column order.
			if (colIndex == DeviceTableColumn.BT_RADIO_ID.ordinal()) {
				// Tooltip required for full MAC address
				String selectedMacGuiIdStr = getValueAt(rowIndex, colIndex).toString();
				// The cell may hold only part of the MAC, so the full address is taken from the
				// device.
				ShimmerDevice device = findDeviceByMacAddress(selectedMacGuiIdStr);
				if (device != null) {
					tip = "<html><b>Full MAC Address:</b> " + device.getMacId();
					if (device instanceof ShimmerBluetoothDevice) {
						BtModelInfo deviceBtModelInfoObj = ((ShimmerBluetoothDevice) device).getBtModelInfo();
						// The model name is added only once the model has been read.
						if (deviceBtModelInfoObj.state != BtModelState.NOT_READ) {
							tip += "<br><b>BT Model:</b> " + deviceBtModelInfoObj.getModelName();
						}
					}
					tip += "</html>";
				}
				
			} else if (colIndex == DeviceTableColumn.EXPANSION.ordinal()) {
				// The expansion tooltip looks up the device by the radio id column of the same
				// row.
				String selectedMacGuiIdStr = getValueAt(rowIndex, DeviceTableColumn.BT_RADIO_ID.ordinal()).toString();
				ShimmerDevice device = findDeviceByMacAddress(selectedMacGuiIdStr);
				if (device != null) {
					// No board-version tooltip is shown when the id is 255.
					if (device.daughterCardId.expansionBoardId != 255) {
						String boardVersionStr = device.daughterCardId.getDescription();
						tip = "<html><b>Board Version:</b> " + boardVersionStr + "</html>";
					}
				}
			}
		}
		return tip;
	}
	
	private ShimmerDevice findDeviceByMacAddress(String selectedMacGuiIdStr) {
		for(ShimmerDevice testDevice : (java.util.List<ShimmerDevice>) panel.shimmerDevices) {
			// Matches by substring: the first device whose MAC contains the cell text wins, and
			// null is returned when none does.
			if (testDevice.getMacId().contains(selectedMacGuiIdStr)) {
				return testDevice;
			}
		}
		return null;
	}
	
	
}
