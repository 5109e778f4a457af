/*
 * Builds a list of three duration names in Short, Medium, Long order.
 */
package com.elvazo.gui.reports;

import java.util.ArrayList;

final class DurationOptions extends ArrayList<String> {
	DurationOptions() {
		this.add("Short");
		this.add("Medium");
		this.add("Long");
	}
}
