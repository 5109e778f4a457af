package com.elvazo.processing;

import java.util.TreeMap;

/**
 * Progress of work over several base stations: one {@link SpanProgressTask} per station, keyed by
 * its id.
 */
public class ProgressReport extends ProgressTask {

	private static final long serialVersionUID = 1L;

	public TreeMap tasks = new TreeMap();
}
