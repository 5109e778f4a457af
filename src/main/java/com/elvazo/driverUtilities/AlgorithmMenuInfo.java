package com.elvazo.driverUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A configuration option as menus and settings panels show it: its choices and values (see
 * {@link ConfigOptionDetails}), the control it is shown with, and the channels a device needs
 * for the option to be offered.
 * <p>
 * {@link #compatibleVersions} is the same list as {@link #compatibility}; {@link #comboBoxItems}
 * the same array as {@link #guiValues}; {@link #valueList} holds the config values.
 */
public class AlgorithmMenuInfo extends ConfigOptionDetails {

	public List compatibleVersions;
	public List valueList;
	public String[] comboBoxItems;
	public ControlType controlType = ControlType.COMBOBOX;
	/** The control the option is edited with: a {@link GuiComponentType} or a {@link SensorOptionType}. */
	public Object guiComponentType = GuiComponentType.COMBOBOX;
	/** Channels a device needs for the option to be offered; empty when none. */
	public List channelGroup = new ArrayList();

	public AlgorithmMenuInfo(String[] guiValues, Integer[] configValues, List compatibleVersions) {
		super(guiValues, configValues, compatibleVersions);
		this.compatibleVersions = compatibility;
		this.comboBoxItems = guiValues;
		this.valueList = configValues == null ? new ArrayList() : new ArrayList(Arrays.asList(configValues));
	}

	/** The values written for the choices, or null when the position is written. */
	public Integer[] getConfigValues() {
		return configValues;
	}

	/** The choices as menu item texts. */
	public String[] getMenuItems() {
		return guiValues;
	}

	/** Same as {@link #getMenuItems()}. */
	public String[] getOptions() {
		return guiValues;
	}

	/**
	 * The text of the choice a device value stands for: the choice whose config value it is, or
	 * the choice at that position when there are no config values. A value with no choice gives
	 * its number as text.
	 */
	public String getLabelForValue(int value) {
		int index = value;
		if (configValues != null) {
			index = Arrays.asList(configValues).indexOf(Integer.valueOf(value));
		}
		if (guiValues != null && index >= 0 && index < guiValues.length) {
			return guiValues[index];
		}
		return String.valueOf(value);
	}
}
