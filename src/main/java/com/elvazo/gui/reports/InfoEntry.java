package com.elvazo.gui.reports;

import javax.swing.JLabel;

/**
 * One labelled value of a report's summary or details, with the label the value is shown in.
 */
public final class InfoEntry {

	private final String label;
	private final String value;
	private final JLabel valueLabel;

	public InfoEntry(String label, String value, JLabel valueLabel) {
		this.label = label;
		this.value = value;
		this.valueLabel = valueLabel;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	/** The label the report shows the value in. */
	public JLabel getValueLabel() {
		return valueLabel;
	}
}
