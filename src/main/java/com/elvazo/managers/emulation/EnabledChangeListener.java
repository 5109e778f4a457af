/*
 * Passes a model change in the enabled column or either port column to the panel, using the
 * event's first row. Events for other columns, including whole-table refreshes that carry no
 * single column, are ignored.
 */
package com.elvazo.managers.emulation;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class EnabledChangeListener implements TableModelListener {
	
	private EmulatedDevicePanel owner;

	EnabledChangeListener(EmulatedDevicePanel emulatedDevicePanel) {
		this.owner = emulatedDevicePanel;
	}
	
	@Override
	public final void tableChanged(TableModelEvent e){
    	
		int row = e.getFirstRow();
		int column = e.getColumn();
		
		if (column == DeviceColumn.IS_DEVICE_ENABLED.ordinal() || column == DeviceColumn.BSL_COM_PORT.ordinal()
				|| column == DeviceColumn.UART_COM_PORT.ordinal()){
			owner.onDeviceEnabledChanged(row);
		}
	}

}
