/*
 * Holds the device table's rows and reports each column's class from its first-row value, which
 * JTable uses to pick renderers and editors.
 */
package com.elvazo.managers.emulation;

import javax.swing.table.DefaultTableModel;

final class DeviceTableModel extends DefaultTableModel{
	
	private EmulatedDevicePanel owner;

	DeviceTableModel(EmulatedDevicePanel emulatedDevicePanel) {
		super();
		owner = emulatedDevicePanel;
	}
	
	@Override
    public final Class getColumnClass(int column) {
        return getValueAt(0, column).getClass(); 
    }
}
