package com.elvazo.gui.reports;

import javax.swing.Icon;

/**
 * One metric of the gait overview: its title and icon, its value with unit, and what it means.
 */
final class MetricCard {

	private final GaitReport report;
	private final String title;
	private final Icon icon;
	private final String value;
	private final String unit;
	private final String description;

	MetricCard(GaitReport report, String title, Icon icon, String value, String unit, String description) {
		this.report = report;
		this.title = title;
		this.icon = icon;
		this.value = value;
		this.unit = unit;
		this.description = description;
	}

	String getTitle() {
		return title;
	}

	Icon getIcon() {
		return icon;
	}

	String getValue() {
		return value;
	}

	String getUnit() {
		return unit;
	}

	String getDescription() {
		return description;
	}
}
