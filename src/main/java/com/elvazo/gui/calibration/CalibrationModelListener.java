/*
 * Writes edits from a calibration table back into the matching CalibrationSet held by the panel's
 * device. The edited column's name, split on underscores, gives a parameter type, a sensor key and
 * a range key. The sensor key picks a range map from the device's calibration map, and the range
 * key picks the set. The parameter type decides which cells are read. After a write, the set is
 * timestamped, this listener detaches from the model and the panel is told which sensor changed.
 */
package com.elvazo.gui.calibration;

import java.util.TreeMap;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.elvazo.driver.calibration.CalibrationSet;

public final class CalibrationModelListener implements TableModelListener {

	/**
	 * Panel whose device supplies the calibration map and which is notified after an update.
	 */
	private CalibrationPanel panel;

	public CalibrationModelListener(CalibrationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void tableChanged(TableModelEvent event) {
		int column = event.getColumn();
		event.getFirstRow();
		TableModel tableModel;
		String[] tokens;
		// Column names are encoded as <parameter>_<sensor>_<range>
		if ((tokens = (tableModel = (TableModel)event.getSource()).getColumnName(column).split("_")).length == 3) {
			String type = tokens[0];
			int sensor = Integer.parseInt(tokens[1]);
			int range = Integer.parseInt(tokens[2]);
			TreeMap sensorMap;
			TreeMap rangeMap;
			CalibrationSet item;
			// Nothing is written if either the sensor or the range has no entry; the int keys are
			// autoboxed to Integer for the lookups.
			if ((rangeMap = (TreeMap)(sensorMap = panel.shimmerDevice.getCalibrationMap()).get(sensor)) != null && (item = (CalibrationSet)rangeMap.get(range)) != null) {
				boolean updated = false;

				if (type.equals(CalibrationParameter.SENSITIVITY.toString())) {
					// Sensitivity takes only the diagonal cells (0,0), (1,1) and (2,2) of the 3x3
					// model.
					item.setSensitivity(((Double)tableModel
						.getValueAt(0, 0)).doubleValue(), ((Double)tableModel
						.getValueAt(1, 1)).doubleValue(), ((Double)tableModel
						.getValueAt(2, 2)).doubleValue()
					);
					updated = true;
				}
				else if (type.equals(CalibrationParameter.OFFSET.toString())) {
					// Offset takes the first column, rows 0 to 2.
					item.setOffset(((Double)tableModel
						.getValueAt(0, 0)).doubleValue(), ((Double)tableModel
						.getValueAt(1, 0)).doubleValue(), ((Double)tableModel
						.getValueAt(2, 0)).doubleValue()
					);
					updated = true;
				}
				else if (type.equals(CalibrationParameter.ALIGNMENT.toString())) {
					// Alignment takes all nine cells in row-major order.
					item.setAlignment(((Double)tableModel
						.getValueAt(0, 0)).doubleValue(), ((Double)tableModel
						.getValueAt(0, 1)).doubleValue(), ((Double)tableModel
						.getValueAt(0, 2)).doubleValue(), ((Double)tableModel
						.getValueAt(1, 0)).doubleValue(), ((Double)tableModel
						.getValueAt(1, 1)).doubleValue(), ((Double)tableModel
						.getValueAt(1, 2)).doubleValue(), ((Double)tableModel
						.getValueAt(2, 0)).doubleValue(), ((Double)tableModel
						.getValueAt(2, 1)).doubleValue(), ((Double)tableModel
						.getValueAt(2, 2)).doubleValue()
					);
					updated = true;
				}

				if (updated) {
					long time = System.currentTimeMillis();
					CalibrationSet sameSet = item;
					item.updateTime = time;

					// Detaches before notifying, so later changes to this model are no longer
					// handled here.
					tableModel.removeTableModelListener(this);

					panel.notifyRangeChanged(Integer.valueOf(sensor));
				}

			}
		}
	}
}
