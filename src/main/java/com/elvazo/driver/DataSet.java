package com.elvazo.driver;

import com.elvazo.connection.ConnectionState;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.grpc.ShimmerGRPC;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One sample from one source (a device, an algorithm, an aggregator): the source's id and name,
 * the time of the sample, and for each channel its values, one per format (calibration mode),
 * each with its unit.
 * <p>
 * The values are kept in {@link #configs} (also reachable as {@link #signalMap}), a multimap from
 * channel name to {@link ConfigParameter}s whose name is the format ("CAL", "UNCAL") and which
 * carry the unit and the value. A channel holds one value per format; adding a value for a
 * channel and format that already has one replaces it. Values given with a {@link ConfigValue}
 * go to the channel {@link ConfigValue#key}, in its default calibration mode and with its unit.
 * <p>
 * The public arrays are a flat view of the values, rebuilt by {@link #finish()} (or
 * {@link #update()}, {@link #commit()}); {@link #setChannelCount(int)} sizes them for callers
 * that fill them by hand.
 */
public class DataSet implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Values by channel name; each ConfigParameter's name is its format. */
	public final ListMultimap<String, ConfigParameter> configs = LinkedListMultimap.create();
	/** The same multimap as {@link #configs}. */
	public final ListMultimap<String, ConfigParameter> signalMap = configs;

	/** State of the source's connection when the set was made; null for an ordinary sample. */
	public ConnectionState connectionState;
	/** Time of the sample on the local (LSL) clock, in seconds. */
	public double localClockTimestamp = Double.NaN;

	/** Flat view: one entry per value, in order; see {@link #finish()}. */
	public double[] values = new double[0];
	/** Flat view: the unit of each entry of {@link #values}. */
	public String[] units = new String[0];
	/** Flat view: the channel of each entry of {@link #values}. */
	public String[] channelNames = new String[0];
	/** Flat view: the distinct channels. */
	public String[] sensorNames = new String[0];
	/** Flat view: the channels that have a calibrated value. */
	public String[] calibratedNames = new String[0];
	/** Flat view: their calibrated values. */
	public double[] calibratedData = new double[0];
	/** Flat view: the channels that have an uncalibrated value. */
	public String[] uncalibratedNames = new String[0];
	/** Flat view: their uncalibrated values. */
	public double[] uncalibratedData = new double[0];

	private String id;
	private String name;
	private double timestamp = Double.NaN;
	private long systemTime;
	private int type;
	private int index;
	private int sampleCount;

	public DataSet() {
	}

	public DataSet(String name) {
		this.name = name;
	}

	/**
	 * @param id the source's id (device id, MAC, aggregator name)
	 * @param name the source's name
	 */
	public DataSet(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/** A set that carries only a change of the source's connection state. */
	public DataSet(String id, String name, ConnectionState connectionState) {
		this(id, name);
		this.connectionState = connectionState;
	}

	// ---- source

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** Same as {@link #getId()}. */
	public String getDeviceId() {
		return id;
	}

	/** Same as {@link #setId(String)}. */
	public void setDeviceId(String deviceId) {
		this.id = deviceId;
	}

	/** The source's MAC, which is its id. */
	public String getSourceMac() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Same as {@link #getName()}. */
	public String getDeviceName() {
		return name;
	}

	/** Same as {@link #setName(String)}. */
	public void setDeviceName(String deviceName) {
		this.name = deviceName;
	}

	/** Same as {@link #getName()}. */
	public String getSourceName() {
		return name;
	}

	/** Same as {@link #setName(String)}. */
	public void setSourceName(String sourceName) {
		this.name = sourceName;
	}

	/** Same as {@link #getName()}. */
	public String getLabel() {
		return name;
	}

	/** The key a store of samples files this set under: its timestamp. */
	public double getKey() {
		return timestamp;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** Same as {@link #setType(int)}. */
	public void setDataType(int dataType) {
		this.type = dataType;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setSampleCount(int sampleCount) {
		this.sampleCount = sampleCount;
	}

	// ---- time

	public double getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(double timestamp) {
		this.timestamp = timestamp;
	}

	/** System time of the sample, in milliseconds since the epoch. */
	public void setSystemTime(long systemTime) {
		this.systemTime = systemTime;
	}

	// ---- adding values

	/**
	 * Stores a value for a channel in a format, replacing any value the channel has in that
	 * format.
	 */
	public void addSample(String channel, String format, String unit, double value) {
		List<ConfigParameter> entries = configs.get(channel);
		for (int i = 0; i < entries.size(); i++) {
			if (format.equals(entries.get(i).name)) {
				entries.set(i, new ConfigParameter(format, unit, value));
				return;
			}
		}
		entries.add(new ConfigParameter(format, unit, value));
	}

	/** Same as {@link #addSample(String, String, String, double)}. */
	public void addData(String channel, String format, String unit, double value) {
		addSample(channel, format, unit, value);
	}

	public void addData(String channel, CalibrationMode mode, String unit, double value) {
		addSample(channel, mode.toString(), unit, value);
	}

	/** Same as {@link #addSample(String, String, String, double)}. */
	public void addChannelData(String channel, String format, String unit, double value) {
		addSample(channel, format, unit, value);
	}

	public void addChannelValue(String channel, CalibrationMode mode, String unit, double value) {
		addSample(channel, mode.toString(), unit, value);
	}

	/** Same as {@link #addSample(String, String, String, double)}. */
	public void addValue(String channel, String format, String unit, double value) {
		addSample(channel, format, unit, value);
	}

	public void addValue(String channel, CalibrationMode mode, String unit, double value) {
		addSample(channel, mode.toString(), unit, value);
	}

	/**
	 * Stores a value under the config value's key, in its default calibration mode and with its
	 * unit in that mode, and notes it as the config value's newest.
	 */
	public void addValue(ConfigValue configValue, double value) {
		CalibrationMode mode = configValue.getDefaultMode();
		addSample(configValue.key, mode.toString(), configValue.getUnit(mode), value);
		configValue.setValue(mode, value);
	}

	/** Same as {@link #addValue(ConfigValue, double)}. */
	public void setValue(ConfigValue configValue, double value) {
		addValue(configValue, value);
	}

	/** Same as {@link #addValue(ConfigValue, double)}. */
	public void putValue(ConfigValue configValue, double value) {
		addValue(configValue, value);
	}

	/** Same as {@link #addValue(ConfigValue, double)}. */
	public void addSensorValue(ConfigValue configValue, double value) {
		addValue(configValue, value);
	}

	/** Same as {@link #addValue(ConfigValue, double)}. */
	public void addChannelValue(ConfigValue configValue, double value) {
		addValue(configValue, value);
	}

	// ---- reading values

	/** The values of a channel, one per format; empty when the channel has none. */
	public List<ConfigParameter> getEntries(String channel) {
		return configs.get(channel);
	}

	/** Same as {@link #getEntries(String)}. */
	public List<ConfigParameter> getChannelData(String channel) {
		return configs.get(channel);
	}

	/** Same as {@link #getEntries(String)}. */
	public List<ConfigParameter> getChannelEntries(String channel) {
		return configs.get(channel);
	}

	/** Same as {@link #getEntries(String)}. */
	public List<ConfigParameter> getFields(String channel) {
		return configs.get(channel);
	}

	/** Same as {@link #getEntries(String)}. */
	public List<ConfigParameter> getSensor(String channel) {
		return configs.get(channel);
	}

	/** Same as {@link #getEntries(String)}. */
	public List<ConfigParameter> getValues(String channel) {
		return configs.get(channel);
	}

	/** Same as {@link #getEntries(String)}. */
	public List<ConfigParameter> getCollection(String channel) {
		return configs.get(channel);
	}

	/** Same as {@link #getEntries(String)}. */
	public List<ConfigParameter> getParameters(String channel) {
		return configs.get(channel);
	}

	/** The value of a channel in a format, or NaN when there is none. */
	public double getValue(String channel, String format) {
		ConfigParameter parameter = findParameter(configs.get(channel), format);
		return parameter == null ? Double.NaN : parameter.value;
	}

	public double getValue(String channel, CalibrationMode mode) {
		return getValue(channel, mode.toString());
	}

	/** The value stored under the config value's key in its default mode, or NaN. */
	public double getValue(ConfigValue configValue) {
		return getValue(configValue.key, configValue.getDefaultMode().toString());
	}

	public double getValue(ConfigValue configValue, CalibrationMode mode) {
		return getValue(configValue.key, mode.toString());
	}

	/** Same as {@link #getValue(ConfigValue)}. */
	public double getChannelValue(ConfigValue configValue) {
		return getValue(configValue);
	}

	/** Same as {@link #getValue(ConfigValue, CalibrationMode)}. */
	public double getValueForMode(ConfigValue configValue, CalibrationMode mode) {
		return getValue(configValue, mode);
	}

	/** Same as {@link #getValue(String, String)}. */
	public double getValueForFormat(String channel, String format) {
		return getValue(channel, format);
	}

	/** Same as {@link #getValue(String, String)}. */
	public double getValueByName(String channel, String format) {
		return getValue(channel, format);
	}

	/** Same as {@link #getValue(String, String)}. */
	public double getSignalValue(String channel, String format) {
		return getValue(channel, format);
	}

	public boolean hasData() {
		return !configs.isEmpty();
	}

	/** The channels, in the order they were first given a value. */
	public Set<String> getChannelNames() {
		return new LinkedHashSet<String>(configs.keySet());
	}

	/** One key per value: {name, channel, format}, in order. */
	public List<String[]> getChannelKeys() {
		List<String[]> keys = new ArrayList<String[]>();
		for (Map.Entry<String, ConfigParameter> entry : configs.entries()) {
			keys.add(new String[] { name, entry.getKey(), entry.getValue().name });
		}
		return keys;
	}

	/** The parameter of the given format among a channel's values, or null. */
	public static ConfigParameter findParameter(Collection parameters, String format) {
		if (parameters == null) {
			return null;
		}
		for (Iterator i = parameters.iterator(); i.hasNext();) {
			ConfigParameter parameter = (ConfigParameter) i.next();
			if (parameter.name != null && parameter.name.equals(format)) {
				return parameter;
			}
		}
		return null;
	}

	/** Same as {@link #findParameter(Collection, String)}. */
	public static ConfigParameter findParam(Collection parameters, String format) {
		return findParameter(parameters, format);
	}

	/** Same as {@link #findParameter(Collection, String)}. */
	public static ConfigParameter findEntry(Collection parameters, String format) {
		return findParameter(parameters, format);
	}

	/** Same as {@link #findParameter(Collection, String)}. */
	public static ConfigParameter findByFormat(Collection parameters, String format) {
		return findParameter(parameters, format);
	}

	/** Same as {@link #findParameter(Collection, String)}. */
	public static ConfigParameter getByFormat(Collection parameters, String format) {
		return findParameter(parameters, format);
	}

	/** Same as {@link #findParameter(Collection, String)}. */
	public static ConfigParameter getConfig(Collection parameters, String format) {
		return findParameter(parameters, format);
	}

	// ---- flat view

	/** Rebuilds the flat arrays from the values. */
	public void finish() {
		int size = configs.size();
		double[] newValues = new double[size];
		String[] newUnits = new String[size];
		String[] newChannels = new String[size];
		List<String> calNames = new ArrayList<String>();
		List<Double> calValues = new ArrayList<Double>();
		List<String> uncalNames = new ArrayList<String>();
		List<Double> uncalValues = new ArrayList<Double>();
		int i = 0;
		for (Map.Entry<String, ConfigParameter> entry : configs.entries()) {
			ConfigParameter parameter = entry.getValue();
			newValues[i] = parameter.value;
			newUnits[i] = parameter.unit;
			newChannels[i] = entry.getKey();
			i++;
			if (CalibrationMode.CAL.toString().equals(parameter.name)) {
				calNames.add(entry.getKey());
				calValues.add(parameter.value);
			} else if (CalibrationMode.UNCAL.toString().equals(parameter.name)) {
				uncalNames.add(entry.getKey());
				uncalValues.add(parameter.value);
			}
		}
		values = newValues;
		units = newUnits;
		channelNames = newChannels;
		sensorNames = getChannelNames().toArray(new String[0]);
		calibratedNames = calNames.toArray(new String[0]);
		calibratedData = toArray(calValues);
		uncalibratedNames = uncalNames.toArray(new String[0]);
		uncalibratedData = toArray(uncalValues);
	}

	/** Same as {@link #finish()}. */
	public void update() {
		finish();
	}

	/** Same as {@link #finish()}. */
	public void commit() {
		finish();
	}

	/** Sizes the flat arrays for the given number of values, which callers then fill. */
	public void setChannelCount(int count) {
		values = new double[count];
		units = new String[count];
		channelNames = new String[count];
	}

	private static double[] toArray(List<Double> list) {
		double[] array = new double[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i);
		}
		return array;
	}

	// ---- transfer

	/** The set in Java serialized form, as a subprocess reads it back with ObjectInputStream. */
	public byte[] toByteArray() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			// Everything a data set holds is serializable, and the stream is in memory.
			throw new IllegalStateException("Data set could not be serialized", e);
		}
	}

	/** The set as a gRPC ObjectCluster2 message: name, device id, timestamp and every value. */
	public ShimmerGRPC.ObjectCluster2 toProto() {
		ShimmerGRPC.ObjectCluster2.Builder builder = ShimmerGRPC.ObjectCluster2.newBuilder()
				.setName(name == null ? "" : name)
				.setDeviceId(id == null ? "" : id)
				.setTimestamp(timestamp);
		for (Map.Entry<String, ConfigParameter> entry : configs.entries()) {
			ConfigParameter parameter = entry.getValue();
			builder.addSamples(ShimmerGRPC.ObjectCluster2.Sample.newBuilder()
					.setChannel(entry.getKey())
					.setFormat(parameter.name == null ? "" : parameter.name)
					.setUnit(parameter.unit == null ? "" : parameter.unit)
					.setValue(parameter.value));
		}
		return builder.build();
	}

	/** Same as {@link #toProto()}. */
	public ShimmerGRPC.ObjectCluster2 getObjectCluster2() {
		return toProto();
	}

	/** The data set an ObjectCluster2 message carries; the inverse of {@link #toProto()}. */
	public static DataSet fromProto(ShimmerGRPC.ObjectCluster2 message) {
		DataSet dataSet = new DataSet(message.getDeviceId(), message.getName());
		dataSet.setTimestamp(message.getTimestamp());
		for (ShimmerGRPC.ObjectCluster2.Sample sample : message.getSamplesList()) {
			dataSet.addSample(sample.getChannel(), sample.getFormat(), sample.getUnit(), sample.getValue());
		}
		return dataSet;
	}
}
