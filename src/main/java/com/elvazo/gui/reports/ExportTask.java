package com.elvazo.gui.reports;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Exports a report to PDF once its all-sessions layout has been painted: the page is captured on
 * the event thread, saved, and the report goes back to the view of its selected row.
 */
final class ExportTask extends TimerTask {

	private final ActivityReportDialog report;
	private final PDDocument document;
	private final String filePath;

	ExportTask(ActivityReportDialog report, PDDocument document, String filePath) {
		this.report = report;
		this.document = document;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				document.addPage(report.renderPage(document));
				report.saveDocument(filePath, document);
				report.rebuildContent(false, !report.selectedNode.isSession());
			}
		});
	}
}
