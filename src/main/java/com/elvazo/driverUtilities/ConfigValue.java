package com.elvazo.driverUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Describes one value a device or an algorithm produces: the channel it is stored under in a
 * data set, the label shown for it, the database column it is written to, its unit and the
 * calibration modes (formats) it comes in.
 * <p>
 * The constructors take the name first and the label second. {@link #key} and
 * {@link #channelName} start as the name, {@link #columnName} as the name unless given, and the
 * GUI names ({@link #guiName}, {@link #alias}, {@link #channelId}) as the label. A data set stores
 * values given with a ConfigValue under its {@link #key}, and notes the newest one here, per
 * calibration mode, for {@link #getValue(CalibrationMode)}.
 */
public class ConfigValue implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Unit of values that are not calibrated. */
	public static final String UNCALIBRATED_UNIT = "no_units";

	/** Channel name. */
	public String name;
	/** Channel a data set stores this value under. */
	public String key;
	/** Channel name shown in trace names. */
	public String channelName;
	/** Label shown for the value. */
	public String label;
	/** Name shown in the GUI. */
	public String guiName;
	/** Alternative display name. */
	public String alias;
	/** Identifier of the channel as the device lists it. */
	public String channelId;
	/** Database column the value is written to. */
	public String columnName;
	/** Unit of calibrated values. */
	public String units;
	/** Same as {@link #units}. */
	public String unit;
	/** Same as {@link #units}. */
	public String defaultUnit;
	/** Calibration modes the value comes in; the first one is its default. */
	public List calibrationModes;
	/** Same list as {@link #calibrationModes}. */
	public List formats;
	/** SQL type of the database column. */
	public String dataType = "REAL";
	/** Whether the value is produced. */
	public boolean enabled = true;
	/** Whether the value is shown by default. */
	public boolean visible = true;

	private transient Map<CalibrationMode, Double> latest;

	public ConfigValue(String name, String label, String units, List calibrationModes) {
		this(name, label, name, units, calibrationModes);
	}

	public ConfigValue(String name, String label, String columnName, String units, List calibrationModes) {
		this.name = name;
		this.key = name;
		this.channelName = name;
		this.label = label;
		this.guiName = label;
		this.alias = label;
		this.channelId = label;
		this.columnName = columnName;
		this.units = units;
		this.unit = units;
		this.defaultUnit = units;
		this.calibrationModes = calibrationModes == null ? new ArrayList() : calibrationModes;
		this.formats = this.calibrationModes;
	}

	public ConfigValue(String name, String label, String units, List calibrationModes, boolean enabled, boolean visible) {
		this(name, label, units, calibrationModes);
		this.enabled = enabled;
		this.visible = visible;
	}

	public ConfigValue(String name, String label, String columnName, String units, List calibrationModes, boolean enabled,
			boolean visible) {
		this(name, label, columnName, units, calibrationModes);
		this.enabled = enabled;
		this.visible = visible;
	}

	public ConfigValue(String name, String channelId, String units, List formats, String dataType, boolean enabled,
			boolean visible) {
		this(name, channelId, units, formats, enabled, visible);
		this.dataType = dataType;
	}

	public String getLabel() {
		return label;
	}

	/** Name of the database column the value is written to. */
	public String getValueName() {
		return columnName;
	}

	public String getUnits() {
		return units;
	}

	/** The default calibration mode: the first listed, or CAL when none is. */
	public CalibrationMode getDefaultMode() {
		return calibrationModes.isEmpty() ? CalibrationMode.CAL : (CalibrationMode) calibrationModes.get(0);
	}

	/** Unit of the value in the given mode: {@link #units} when calibrated, else "no_units". */
	public String getUnit(CalibrationMode mode) {
		return mode == CalibrationMode.UNCAL ? UNCALIBRATED_UNIT : units;
	}

	/**
	 * The parts of a trace name after its label: channel name, mode, unit in that mode, and an
	 * empty star mark.
	 */
	public String[] nameParts(CalibrationMode mode) {
		return new String[] { channelName, mode.toString(), getUnit(mode), "" };
	}

	/** The newest value a data set stored for this value in the given mode, or NaN. */
	public synchronized double getValue(CalibrationMode mode) {
		Double value = latest == null ? null : latest.get(mode);
		return value == null ? Double.NaN : value;
	}

	/** Notes the newest value stored for this value in the given mode. */
	public synchronized void setValue(CalibrationMode mode, double value) {
		if (latest == null) {
			latest = new EnumMap<CalibrationMode, Double>(CalibrationMode.class);
		}
		latest.put(mode, value);
	}
}
