/*
 * Rebuilds the report content when the session table's selection moves to a new row. The check
 * skips an empty selection (-1) and repeated events for the same row. Combined mode is chosen when
 * the row's node is not a session, and table rows are read as indexes into sessions.
 */
package com.elvazo.gui.reports;

import com.elvazo.treeTable.general.TreeNode;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ReportSelectionListener implements ListSelectionListener {
	private ActivityReportDialog report;

	ReportSelectionListener(ActivityReportDialog report) {
		this.report = report;
	}

	@Override
	public final void valueChanged(ListSelectionEvent event) {
		if (this.report.sessionTable.getSelectedRow() >= 0 && this.report.selectedRow != this.report.sessionTable.getSelectedRow()) {
			this.report.selectedRow = this.report.sessionTable.getSelectedRow();
			this.report.rebuildContent(false, !((TreeNode)this.report.sessions.get(this.report.selectedRow)).isSession());
		}

	}
}
