/*
 * Table cell renderer that shows Double values right-aligned with a fixed number of fraction
 * digits, built once from the digit count given to the constructor. Any other value is passed to
 * the default renderer unchanged.
 */
package com.elvazo.gui.calibration;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public final class DecimalCellRenderer extends DefaultTableCellRenderer {

    private DecimalFormat format;
    private CalibrationPanel panel;

    public DecimalCellRenderer(CalibrationPanel panel, int digits) {
        format = new DecimalFormat("0.00");
        this.panel = panel;
        // Numbers right-align.
        setHorizontalAlignment(SwingConstants.RIGHT);
        // The pattern is built from the digit count: 3 gives "0.000", 0 gives "0", and a negative
        // count keeps "0.00" with a minimum of 2 fraction digits.
        String cellStyle = "0.00";
        if (digits == 0) {
        	cellStyle = "0";
        }
        else if (digits > 0) {
        	cellStyle = "0.";
        	for (int i = 0; i<digits; i++) {
        		cellStyle += "0";
        	}
        }
        else {
        	digits = 2;
        }
        format = new DecimalFormat(cellStyle);
        format.setMinimumFractionDigits(digits);
    }

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof Double) {
			value = format.format((Number)value);
		}

		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
