/*
 * Holds one titled table for GaitReport: a header row and a row-major string grid. The getters
 * return the same arrays that were passed in, without copying them.
 */
package com.elvazo.gui.reports;

final class GaitSection {
	private String title;
	private String[] headers;
	private String[][] data;
	private GaitReport report;

	public GaitSection(GaitReport report, String title, String[] headers, String[][] data) {
		this.report = report;
		this.title = title;
		this.headers = headers;
		this.data = data;
	}

	final String getTitle() {
		return this.title;
	}

	final String[] getHeaders() {
		return this.headers;
	}

	final String[][] getData() {
		return this.data;
	}
}
