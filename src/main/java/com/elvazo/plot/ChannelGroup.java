/*
 * Groups a series name, unit and scale with the entries that TraceCalibrationMenuListener reads
 * back as TraceEntry objects.
 */
package com.elvazo.plot;

import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.sensors.SensorGroupType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public final class ChannelGroup {
	public String unit = "";
	public String name = "";
	public double scale = 0;
	public List entries = new ArrayList();
	public ConfigValue sensorConfig;
	public CalibrationMode calMode;
	
	public ChannelGroup(String seriesName, String unit, double scale) {
		// Every group starts on the default channel config in calibrated mode.
		this.sensorConfig = SensorGroupType.DEFAULT_CHANNEL;
		this.calMode = CalibrationMode.CAL;
		this.name = seriesName;
		this.unit = unit;
		this.scale = scale;
	}
	
	/**
	 * Returns a new array with the group name in front of the config's name parts for the current
	 * mode; e.g. name N with parts [a, b] gives [N, a, b].
	 */
	public final String[] labelParts() {
		String[] nameArray = sensorConfig.nameParts(calMode);
		return (String[])ArrayUtils.add(nameArray, 0, name);
	}
}
