package com.elvazo.gui.calibration;

import javax.swing.table.DefaultTableModel;

/**
 * Table model that extends the DefaultTableModel to create a model
 * for the alignment tables
 * 
 */
final class AlignmentTableModel extends DefaultTableModel {
	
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
	AlignmentTableModel(CalibrationPanel owner, Object[][] map, Object[] columnNames) {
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
        // Unlike sensitivity, all nine alignment cells become editable once the shared static
        // unlock flag is set.
        return columnClasses[columnIndex];
    }
	
	/**
	 * Determines what cells are editable for the table 
	 */
	@Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		// determine if the owner is unlocked
		return owner.isUnlocked();
	}
}
