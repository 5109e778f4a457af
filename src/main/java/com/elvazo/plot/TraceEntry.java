/*
 * Describes one plotted trace: its label, optional alias, channel config, calibration mode, unit,
 * star flag and colour, plus the chart trace it names. The trace's display name joins five parts:
 * label or alias, channel name, mode, unit and star. The rename methods change it only when the
 * trace exists and already has a non-empty name.
 */
package com.elvazo.plot;

import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.sensors.SensorType;

import info.monitorenter.gui.chart.ITrace2D;

public final class TraceEntry {
	public String label = "";
	public String alias = null;
	public ConfigValue config;
	public CalibrationMode calMode;
	private String unit = "";
	private boolean starred;
	public boolean flagged;
	public ITrace2D trace;
	public int[] rgb;
	private ConfigValue defaultConfig;
	private CalibrationMode defaultMode;

	public TraceEntry(String label, ConfigValue cv) {
		defaultConfig = SensorType.DEFAULT_CHANNEL;
		defaultMode = CalibrationMode.CAL;
		calMode = CalibrationMode.CAL;
		starred = false;
		flagged = false;
		this.label = label;
		config = cv;
		
		// Default to first CalibrationMode
		calMode = (CalibrationMode) config.calibrationModes.get(0);
		// The unit is taken from the config once and is not updated when the mode changes.
		unit = config.defaultUnit;
	}

	public TraceEntry(String label, ConfigValue cv, boolean starred) {
		this(label, cv);
		this.starred = starred;
	}

	public TraceEntry(String label, ConfigValue cv, boolean starred, boolean flagged) {
		this(label, cv, starred);
		this.flagged = flagged;
	}

	public final void setCalMode(final CalibrationMode calMode) {
		this.calMode = calMode;
		// The mode is always stored, but the trace is renamed only if it already has a non-empty
		// name.
		if (trace != null && !trace.getName().isEmpty()) {
			trace.setName(DebugLogger.joinNameParts(traceNameParts()));
		}
	}

	public final void refreshTraceName() {
		if (trace != null && !trace.getName().isEmpty()) {
			trace.setName(DebugLogger.joinNameParts(traceNameParts()));
		}
	}

	public final void refreshTraceAlias() {
		if (trace != null && !trace.getName().isEmpty()) {
			// Shows the alias in place of the label, falling back to the label when no alias is
			// set.
			trace.setName(DebugLogger.joinNameParts(aliasNameParts()));
		}
	}

	public final String[] traceNameParts() {
		String[] nameArray = new String[5];
		nameArray[0] = label;
		nameArray[1] = config.channelName;
		nameArray[2] = calMode.toString();
		nameArray[3] = unit;
		// A starred entry gets "*" as its fifth part, otherwise an empty string.
		nameArray[4] = starred ? "*" : "";
		return nameArray;
	}
	
	private String[] aliasNameParts() {
		String[] nameParts = traceNameParts();
		if (alias != null) {
			nameParts[0] = alias;
		} else {
			nameParts[0] = label;
		}
		return nameParts;
	}

	/**
	 * Header parts ignore this entry's own config and mode: the label comes first, then the first
	 * four name parts of the default channel in calibrated mode, which must therefore have at
	 * least four parts.
	 */
	public final String[] headerParts() {
		String[] nameArray = new String[5];
		nameArray[0] = label;
		System.arraycopy(defaultConfig.nameParts(defaultMode), 0, nameArray, 1, 4);
		return nameArray;
	}

}
