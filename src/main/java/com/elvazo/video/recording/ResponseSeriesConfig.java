package com.elvazo.video.recording;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Names of the response series the group view shows: the descriptors of the working copy of the
 * response buttons and those of the buttons themselves, each in PERCENT_SUM then PERCENT_HIGH
 * order.
 */
public final class ResponseSeriesConfig {

	private static List<String> copyNames = Collections.emptyList();
	private static List<String> names = Collections.emptyList();

	private ResponseSeriesConfig() {
	}

	/**
	 * Keeps copies of both lists, so later changes to the caller's lists do not alter them.
	 */
	public static synchronized void setSeriesNames(List copyNames, List names) {
		ResponseSeriesConfig.copyNames = Collections.unmodifiableList(new ArrayList<String>(copyNames));
		ResponseSeriesConfig.names = Collections.unmodifiableList(new ArrayList<String>(names));
	}
}
