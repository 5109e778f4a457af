/*
 * Lists the export file kinds offered to the user. Each constant carries a title, a long
 * description, and parallel arrays of header names and notes. HelpIconListener reads these values
 * to build its About panel.
 */
package com.elvazo.gui;

public enum ExportDataType {
	SENSOR_DATA("Sensor data file", "A file with configurable format (.csv, .dat, .txt, .mat) that contains the sensor data for each selected participant in the selected sessions.\nOther configurable options include the file delimiter (tab, comma or semi-colon) and timestamp format (Unix or formatted local)", new String[]{"File Header", "Timestamp Data", "Sensor Data"}, new String[]{"A column is created per sensor channel selected for export by the user with both text describing the channel and units that represent the data.", "The timestamp represents the moment in time each sample was recorded and can be represented in multiple formats. The default is Unix (milliseconds elapsed since 00:00:00 January 1st 1970)", "The sensor data represents the sample by sample value from each sensor."}, true),
	RESPONSE_DATA("Response data file (.csv)", "A .csv file with a configurable user entered header along with the response data per participant and event marker state.", new String[]{"User Entered Header", "#Participants, #Event Markers", "Response Data (per participant)", "Event Marker Data (per event marker)"}, new String[]{"Text that the user can enter prior to export to give context to the file's contents", "The number of participants and the number of event markers included in the file.", "-1 = invalid data\n0 = no response\n1 = medium response\n2 = high response\n", "0 = Off\n1 = On\n"}, false);
	
	private String title;
	private String description;
	/**
	 * headers[i] is explained by notes[i]; both constants keep the two arrays the same length, 3
	 * for sensor data and 4 for response data.
	 */
	private String[] headers;
	private String[] notes;
	/**
	 * The initialiser to true is always overwritten by the constructor, so SENSOR_DATA starts
	 * enabled and RESPONSE_DATA starts disabled.
	 */
	boolean enabled = true;
	
	private ExportDataType(String title, String description, String[] headers, String[] notes, boolean enabled) {
		this.title = title;
		this.description = description;
		this.headers = headers;
		this.notes = notes;
		this.enabled = enabled;
	}

	public final String getTitle() {
		return this.title;
	}

	public final String getDescription() {
		return this.description;
	}

	/**
	 * Returns the enum's own array, so a caller that writes into it changes the data every user of
	 * the constant sees.
	 */
	public final String[] getHeaders() {
		return this.headers;
	}

	public final String[] getNotes() {
		return this.notes;
	}
}
