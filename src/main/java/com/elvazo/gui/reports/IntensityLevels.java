/*
 * Maps four intensity labels, each ending in a colon and space, to the codes 0 to 3 in insertion
 * order.
 */
package com.elvazo.gui.reports;

import java.util.LinkedHashMap;

final class IntensityLevels extends LinkedHashMap<String, String> {
	IntensityLevels() {
		this.put("Idle: ", "0");
		this.put("Low: ", "1");
		this.put("Moderate: ", "2");
		this.put("Vigorous: ", "3");
	}
}
