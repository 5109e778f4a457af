/*
 * Toggles a table row in the window's selectedRows list on each left-button press. It keeps at
 * most one selected row for any value in column 1, then has the table model redraw all rows.
 */
package com.elvazo.gui.progressImport;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class RowSelectionListener extends MouseAdapter {
	private WindowImportData window;

	RowSelectionListener(WindowImportData window) {
		this.window = window;
	}

	@Override
	public final void mouseEntered(MouseEvent event) {}

	@Override
	public final void mouseExited(MouseEvent event) {}

	@Override
	public final void mousePressed(MouseEvent event) {
		if (SwingUtilities.isLeftMouseButton(event)) {
			int selectedRow = this.window.table.getSelectedRow();
			if (!this.window.selectedRows.contains(Integer.valueOf(selectedRow))) {
				String rowName = (String)this.window.tableModel.getValueAt(selectedRow, 1);
				int found = 0;
				int previousRow = 0;

				// only one selected row per name: drop the earlier one
				for (int i = 0; i < this.window.selectedRows.size(); ++i) {
					// Example: selectedRows is [3] and rows 3 and 7 share a column-1 name.
					// Pressing row 7 removes 3, sets row 3's column 0 to false and leaves [7].
					if (this.window.tableModel.getValueAt(((Integer)this.window.selectedRows.get(i)).intValue(), 1).equals(rowName)) {
						found = 1;
						previousRow = ((Integer)this.window.selectedRows.get(i)).intValue();
						this.window.selectedRows.remove(i);
						break;
					}
				}

				if (found != 0) {
					this.window.tableModel.setValueAt(Boolean.valueOf(false), previousRow, 0);
				}

				this.window.selectedRows.add(Integer.valueOf(selectedRow));
			} else {
				// Boxing the row selects List.remove(Object), so the row value itself is removed;
				// remove(int) would drop whatever sits at that index.
				Integer row = Integer.valueOf(selectedRow);
				this.window.selectedRows.remove(row);
			}

			this.window.tableModel.fireTableDataChanged();
		}

	}
}
