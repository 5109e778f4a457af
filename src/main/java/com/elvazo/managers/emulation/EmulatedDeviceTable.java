/*
 * A JTable that allows editing only of the enabled flag and the two port columns; the ID and
 * device type columns stay read-only.
 */
package com.elvazo.managers.emulation;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class EmulatedDeviceTable extends JTable {
	
	private EmulatedDevicePanel owner;

	EmulatedDeviceTable(EmulatedDevicePanel emulatedDevicePanel, TableModel model) {
		super(model);
		this.owner = emulatedDevicePanel;
	}

	@Override
	public final boolean isCellEditable(int row, int col){
		
		if (col == DeviceColumn.IS_DEVICE_ENABLED.ordinal()
			|| col == DeviceColumn.BSL_COM_PORT.ordinal()
			|| col == DeviceColumn.UART_COM_PORT.ordinal()){
			return true;
		} else {
			return false;
		}
	}
	
}
