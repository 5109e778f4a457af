package com.elvazo.gui.calibration;

import javax.swing.table.DefaultTableModel;

/**
 * Table model that extends the DefaultTableModel to create a model
 * for the sensitivity tables
 * 
 */
final class SensitivityTableModel extends DefaultTableModel {
	
	/**
	 * Class values as double for the columns
	 */
	private Class[] columnClasses = new Class[] {   
            Double.class, 
            Double.class, 
            Double.class
        };
	/**
	 * The CalibrationPanel instance that is used to create the table models
	 */
	private CalibrationPanel owner;
	
	/**
	 * Builds a custom table model with the passed object data and the names of the columns
	 * this is used by the CalibrationPanel object
	 * @param owner The CalibrationPanel that owns the table
	 * @param map The values of the composite group
	 * @param columnNames The names of each of the columns
	 */
	SensitivityTableModel (CalibrationPanel owner, Object[][] map, Object[] columnNames) {
		// Each row of map must have three entries to match the three Double column classes.
		super(map,columnNames);
		
		// reference the owner instance
		this.owner = owner;
	}

	/**
	 * Extracts the class of the column
	 */
	@Override
	public final Class getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }
	
	/**
	 * Determines what cells are editable for the table 
	 */
	@Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		// for tables with diagonal cells
		if (rowIndex == columnIndex) {
			// determine if the owner is unlocked
			return owner.isUnlocked();
		} 
		// Only diagonal cells such as (1,1) become editable once unlocked. Off-diagonal cells such
		// as (0,1) stay fixed in every lock state, matching applyCalibration, which reads only the
		// sensitivity diagonal.
		return false;
	}
}
