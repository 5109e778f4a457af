/*
 * A StringTableModel in which every cell refuses editing, so a JTable using it never opens a cell
 * editor.
 */
package com.elvazo.gui.reports;

import com.elvazo.guiComponents.StringTableModel;

final class ReadOnlyTableModel extends StringTableModel {
	private ActivityReportDialog report;

	ReadOnlyTableModel(ActivityReportDialog report) {
		this.report = report;
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		return false;
	}
}
