package com.elvazo.driverUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a group of algorithms, sensors or settings as a device offers it: its name, the
 * algorithms it holds (with their ids and options), the channels it shows and those it needs,
 * the setting names with their sub-settings, the menu keys of its labels, its options, and the
 * device versions it applies to (empty: all). Every list starts empty.
 */
public class AlgorithmDescriptor {

	public String name;
	/** Name of the sensor the group shows, for sensor groups. */
	public String sensorName = "";
	public List algorithms;
	public List algorithmIds = new ArrayList();
	/** Options of the algorithms; null when they have none. */
	public Object algorithmOptions;
	public List channelIds = new ArrayList();
	public List requiredChannels;
	public List settingNames = new ArrayList();
	public List subSettingNames = new ArrayList();
	public List menuKeys = new ArrayList();
	public List configOptions = new ArrayList();
	public List displayOptions = new ArrayList();
	public List compatibilityList = new ArrayList();
	/** Hidden groups are not shown. */
	public boolean hidden;

	/**
	 * @param name the group name
	 * @param algorithms the algorithm entries of the group
	 * @param requiredChannels the channels a device needs for the group; null for none
	 * @param hidden nonzero to hide the group
	 */
	public AlgorithmDescriptor(String name, List algorithms, List requiredChannels, byte hidden) {
		this.name = name;
		this.algorithms = algorithms == null ? new ArrayList() : algorithms;
		this.requiredChannels = requiredChannels == null ? new ArrayList() : requiredChannels;
		this.hidden = hidden != 0;
	}
}
