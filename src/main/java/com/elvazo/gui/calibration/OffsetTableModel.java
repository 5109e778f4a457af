/*
 * Serves an offset table as a single Double column, with every cell editable only while the
 * panel's static unlock flag is set.
 */
package com.elvazo.gui.calibration;

import javax.swing.table.DefaultTableModel;

final class OffsetTableModel extends DefaultTableModel {
	private Class[] columnClasses = new Class[] {
            Double.class
        };
	
	private CalibrationPanel owner;
	
	OffsetTableModel(CalibrationPanel panel, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		
		this.owner = panel;
	}
	
	@Override
	public final Class getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }

	@Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		// The flag is static, so unlocking affects all offset tables at once.
		return CalibrationPanel.isUnlocked();
	}
}
