package com.elvazo.algorithms;

import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Describes one algorithm a device can run: its name (the key a device files it under), its
 * label, the signals it reads, the bit it has in a channel mask, its ids, the unit of its output
 * and its output channels.
 */
public class AlgorithmEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Name of the entry, the key of the algorithm on a device. */
	public String name;
	/** Same as {@link #name}. */
	public String key;
	/** Label shown for the entry. */
	public String label;
	/** The signals the algorithm reads. */
	public List signalNames;
	/** Same list as {@link #signalNames}. */
	public List inputNames;
	/** Calibration mode of the signals the algorithm reads. */
	public CalibrationMode signalFormat = CalibrationMode.CAL;
	/** Same as {@link #signalFormat}. */
	public CalibrationMode signalType = CalibrationMode.CAL;
	/** The bit (or bits) of the algorithm in a device's channel mask. */
	public long channelMask;
	/** Ids of the algorithm, as a device's algorithm switches name it. */
	public List ids;
	/** Unit of the algorithm's output. */
	public String units;
	/** Same as {@link #units}. */
	public String unit;
	/** The algorithm's output channels. */
	public List outputs;
	/** Group the algorithm is listed under. */
	public AlgorithmCategory category = AlgorithmCategory.DEFAULT;

	public AlgorithmEntry(String name, String label, List signalNames, long channelMask, List ids, String units) {
		this(name, label, signalNames, channelMask, ids, units, new ArrayList<ConfigValue>());
	}

	public AlgorithmEntry(String name, String label, List signalNames, long channelMask, List ids, String units,
			List outputs) {
		this.name = name;
		this.key = name;
		this.label = label;
		this.signalNames = signalNames == null ? new ArrayList() : signalNames;
		this.inputNames = this.signalNames;
		this.channelMask = channelMask;
		this.ids = ids == null ? new ArrayList() : ids;
		this.units = units;
		this.unit = units;
		this.outputs = outputs == null ? new ArrayList() : outputs;
	}

	/**
	 * The entries of the map that the device supports, by name and in the map's order: an entry
	 * is supported when every signal it reads is a channel of a sensor the device's hardware
	 * carries (enabled or not). An entry that reads no signal is always supported.
	 */
	public static LinkedHashMap<String, AlgorithmEntry> getSupportedEntries(ShimmerDevice device, Map entries) {
		LinkedHashMap<String, AlgorithmEntry> supported = new LinkedHashMap<String, AlgorithmEntry>();
		Set<String> channels = device.getMapOfChannels(null, null, true, false).keySet();
		for (Object value : entries.values()) {
			AlgorithmEntry entry = (AlgorithmEntry) value;
			if (channels.containsAll(entry.signalNames)) {
				supported.put(entry.name, entry);
			}
		}
		return supported;
	}

	/** Same as {@link #getSupportedEntries(ShimmerDevice, Map)}. */
	public static LinkedHashMap<String, AlgorithmEntry> filterEntries(ShimmerDevice device, Map entries) {
		return getSupportedEntries(device, entries);
	}
}
