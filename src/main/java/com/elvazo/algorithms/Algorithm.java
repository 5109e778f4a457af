package com.elvazo.algorithms;

import com.elvazo.algorithms.config.AlgorithmDefaults;
import com.elvazo.algorithms.details.AlgorithmDetails;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CommType;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.AlgorithmDescriptor;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every algorithm a device or the {@link com.elvazo.algorithmmanager.AlgorithmManager}
 * runs, plug-ins included (a plug-in needs a public constructor without arguments).
 * <p>
 * An algorithm reads the signals of its {@link AlgorithmEntry} from each {@link DataSet} it is
 * given, adds its output channels to the set and returns an {@link AlgorithmResult}. The
 * algorithms were written against several names for the same hooks; each group of names below
 * is one hook, and the default of each name calls the next one, so a subclass overrides whichever
 * name it uses:
 * <ul>
 * <li>processing: {@link #run(DataSet)} calls {@link #processDataSet(DataSet)}, then
 * {@link #processData(DataSet)}, then {@link #process(DataSet)};</li>
 * <li>set-up: {@link #initialize()} runs {@link #setDefaultSettings()}, by default
 * {@link #initDefaults()} (the naming, type, rate,
 * requirement and descriptor hooks), then {@link #initCalibration()} and
 * {@link #initializeAlgorithm()};</li>
 * <li>settings: {@link #getSettingValue(String)}, {@link #getSetting(String)},
 * {@link #getProperty(String)}; {@link #setSetting(String, Object)},
 * {@link #setProperty(String, Object)}; {@link #getDefaultSetting(String)},
 * {@link #getDefaultProperty(String)}, {@link #getSettingText(String)};
 * {@link #getSettings()}, {@link #getConfigMap()}, {@link #getOutputs()} and their setters;</li>
 * <li>output channels: {@link #getChannelDescriptors(boolean)}, then
 * {@link #getOutputChannels(boolean)};</li>
 * <li>stopping: {@link #stop()}, {@link #stopAlgorithm()}, {@link #onStop()},
 * {@link #shutdown()}; resetting: {@link #resetAlgorithm()}, {@link #onReset()}.</li>
 * </ul>
 */
public abstract class Algorithm extends CallbackHandler implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Name of the sampling-rate setting. */
	public static final String SAMPLING_RATE = "Sampling Rate";

	/** Name of the algorithm (a plug-in's name). */
	public String name;
	/** Name the algorithm is shown and stored under. */
	public String algorithmName;
	/** Key of the algorithm's results. */
	public String algorithmKey;
	/** Name shown on the algorithm's switch. */
	public String displayName;
	/** The entry the algorithm was made for; null for an algorithm made without one. */
	public AlgorithmEntry algorithmEntry;
	/** Same as {@link #algorithmEntry}. */
	public AlgorithmEntry entry;
	/** What the program tells about the algorithm. */
	public AlgorithmDetails algorithmDetails;
	/** Same as {@link #algorithmDetails}. */
	public AlgorithmDetails info;
	public AlgorithmCategory category = AlgorithmCategory.DEFAULT;
	/** When the algorithm runs. */
	public AlgorithmType algorithmType = AlgorithmType.ALGORITHM_TYPE_CONTINUOUS;
	/** What the algorithm takes as input. */
	public AlgorithmInputType inputType = AlgorithmInputType.ALGORITHM_INPUT_TYPE_SINGLE_OBJECT_CLUSTER;
	/** What the algorithm's result holds. */
	public AlgorithmResultType resultType = AlgorithmResultType.ALGORITHM_RESULT_TYPE_SINGLE_OBJECT_CLUSTER;
	/** Name of the algorithm's result. */
	public String resultName;
	/** Results the algorithm keeps. */
	public List resultList = new ArrayList();
	/** Mode the algorithm runs in. */
	public String mode = AlgorithmDefaults.MODE;
	/** Option set the algorithm runs with. */
	public String option = AlgorithmOptions.DEFAULT_OPTION;
	/** Option values by name. */
	public HashMap options = new HashMap();
	/** Group the algorithm was registered in. */
	public String group;

	/** Sampling rate of the signals the algorithm reads, in Hz. */
	protected double samplingRate = AlgorithmDefaults.DEFAULT_SAMPLING_RATE;
	/** The rate the algorithm was set up at by {@link #initialize()}. */
	protected double baseSamplingRate = AlgorithmDefaults.DEFAULT_SAMPLING_RATE;
	/** The rate the algorithm is designed for. */
	protected double defaultSamplingRate = AlgorithmDefaults.DEFAULT_SAMPLING_RATE;
	/** Lowest rate the algorithm works at; 0 when it has none. */
	protected double minimumSamplingRate = 0;
	/** Length of the algorithm's analysis window, in seconds. */
	protected double dutyCycle;
	/** Not copied with the algorithm: a copy sets itself up again on its first run. */
	protected transient boolean initialized;
	protected boolean enabled;

	/** Device versions the algorithm needs (SensorInfo); empty: any. */
	protected List requirements = new ArrayList();
	/** Device versions the algorithm's signals come from (SignalConfig); empty: any. */
	protected List signalConfigs = new ArrayList();
	/** Sensor-group descriptors the algorithm adds to a device, by group. */
	protected transient Map<Integer, AlgorithmDescriptor> sensorGroups = new LinkedHashMap<Integer, AlgorithmDescriptor>();
	/** Algorithm descriptors the algorithm adds to a device, by algorithm type. */
	protected transient Map<Integer, AlgorithmDescriptor> configsByType = new LinkedHashMap<Integer, AlgorithmDescriptor>();
	/** Calibration modes of the algorithm's outputs. */
	protected List<String> calibrationModes = new ArrayList<String>();

	/** Channel the algorithm reads; {@link SensorChannel#DEFAULT}: the entry's first signal. */
	protected String sensorChannel = SensorChannel.DEFAULT;
	/** Calibration mode of the signals the algorithm reads. */
	protected String signalFormat = CalibrationMode.CAL.toString();
	/** Channel of the timestamps. */
	protected String timestampChannelName = SensorChannel.TIMESTAMP;
	/** Same as {@link #timestampChannelName}. */
	protected String timestampSignalName = SensorChannel.TIMESTAMP;
	/** Calibration mode of the timestamps. */
	protected String timestampCalibrationMode = CalibrationMode.CAL.toString();
	/** Same as {@link #timestampCalibrationMode}. */
	protected String timestampFormat = CalibrationMode.CAL.toString();
	/** Comm type the algorithm's data comes through; null when not set. */
	protected CommType commType;
	/** Settings of that comm type, as the device gave them. */
	protected Map commSettings = new LinkedHashMap();

	public Algorithm() {
	}

	/**
	 * An algorithm for one entry: it takes its name, key, label, signal format and ids from the
	 * entry.
	 */
	public Algorithm(AlgorithmEntry algorithmEntry) {
		this.algorithmEntry = algorithmEntry;
		this.entry = algorithmEntry;
		if (algorithmEntry != null) {
			this.name = algorithmEntry.name;
			this.algorithmName = algorithmEntry.name;
			this.algorithmKey = algorithmEntry.key;
			this.displayName = algorithmEntry.label;
			this.category = algorithmEntry.category;
			this.signalFormat = algorithmEntry.signalFormat.toString();
			this.algorithmDetails = new AlgorithmDetails(algorithmEntry.name, algorithmEntry.label,
					(List<Integer>) algorithmEntry.ids);
			this.info = algorithmDetails;
		}
	}

	// ================================================================ running

	/**
	 * Runs the algorithm on one data set, setting it up first if that has not been done.
	 */
	public AlgorithmResult run(DataSet dataSet) {
		if (!initialized) {
			initialize();
		}
		return processDataSet(dataSet);
	}

	/** Processes one data set; by default {@link #processData(DataSet)}. */
	public AlgorithmResult processDataSet(DataSet dataSet) {
		return processData(dataSet);
	}

	/** Processes one data set; by default {@link #process(DataSet)}. */
	public AlgorithmResult processData(DataSet dataSet) {
		return process(dataSet);
	}

	/**
	 * Processes one data set. An algorithm that overrides none of the processing hooks adds no
	 * channel: the set is passed on as it came.
	 */
	public AlgorithmResult process(DataSet dataSet) {
		return new AlgorithmResult(resultType, dataSet, createResultData());
	}

	/**
	 * The result object of a run: the names of the algorithm's output channels.
	 */
	public Object createResultData() {
		return new ArrayList<String>(Arrays.asList(getNames()));
	}

	// ================================================================ set-up

	/**
	 * Sets the algorithm up: its default settings, then the rate it starts from, its calibration
	 * and its own start-up.
	 */
	public void initialize() {
		setDefaultSettings();
		baseSamplingRate = samplingRate;
		initCalibration();
		initializeAlgorithm();
		initialized = true;
	}

	/**
	 * Sets the defaults through the hooks: name, input type, rates, requirements, signal configs,
	 * descriptors, settings and algorithm name. The lists and maps the hooks fill are emptied
	 * first, so this may run more than once.
	 */
	public void initDefaults() {
		requirements.clear();
		signalConfigs.clear();
		sensorGroups.clear();
		configsByType.clear();
		initName();
		initType();
		initDefaultRate();
		initSamplingRate();
		addRequirements();
		addSignalConfigs();
		registerSensor();
		registerAlgorithms();
		initSettings();
		setAlgorithmName();
	}

	/** Same as {@link #initDefaults()}. */
	public void setDefaultSettings() {
		initDefaults();
	}

	/** Sets {@link #name}. */
	public void initName() {
	}

	/** Sets {@link #inputType}. */
	public void initType() {
	}

	/** Sets {@link #defaultSamplingRate}. */
	public void initDefaultRate() {
	}

	/** Sets {@link #samplingRate}. */
	public void initSamplingRate() {
	}

	/** Fills {@link #requirements}. */
	public void addRequirements() {
	}

	/** Fills {@link #signalConfigs}. */
	public void addSignalConfigs() {
	}

	/** Fills {@link #sensorGroups}. */
	public void registerSensor() {
	}

	/** Fills {@link #configsByType}. */
	public void registerAlgorithms() {
	}

	/** Sets the algorithm's settings to their defaults. */
	public void initSettings() {
	}

	/**
	 * Sets {@link #algorithmName}; by default to the entry's name, else to {@link #name}, unless
	 * it is set already.
	 */
	public void setAlgorithmName() {
		if (algorithmName == null) {
			algorithmName = algorithmEntry != null ? algorithmEntry.name : name;
		}
	}

	/** Builds what the algorithm's processing needs at the current rate. */
	public void initCalibration() {
	}

	/** The algorithm's own start-up. */
	public void initializeAlgorithm() {
	}

	// ================================================================ life cycle

	/** Stops the algorithm: {@link #stopAlgorithm()}. */
	public void stop() {
		stopAlgorithm();
	}

	/** By default {@link #onStop()}. */
	public void stopAlgorithm() {
		onStop();
	}

	/** By default {@link #shutdown()}. */
	public void onStop() {
		shutdown();
	}

	/** Releases what the algorithm holds while it runs. */
	public void shutdown() {
	}

	/** By default {@link #onReset()}. */
	public void resetAlgorithm() {
		onReset();
	}

	/** Clears the algorithm's running state. */
	public void onReset() {
	}

	public void startAlgorithm() {
	}

	public void pauseAlgorithm() {
	}

	public void resumeAlgorithm() {
	}

	public void closeAlgorithm() {
	}

	// ================================================================ switching

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Switches the algorithm on or off, then lets it clear the flags that depend on that
	 * ({@link #resetEmgFlag()}).
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		resetEmgFlag();
	}

	/** Clears the flags that only hold while the algorithm is on. */
	public void resetEmgFlag() {
	}

	/**
	 * Switches the algorithm on exactly when its entry's bit is in the mask.
	 */
	public void setChannelMask(long mask) {
		setEnabled(algorithmEntry != null && (algorithmEntry.channelMask & mask) != 0);
	}

	/** The entry's bit when the algorithm is on, else 0. */
	public long getChannelMask() {
		return algorithmEntry != null && isEnabled() ? algorithmEntry.channelMask : 0;
	}

	// ================================================================ rates

	public double getSamplingRate() {
		return samplingRate;
	}

	public void setSamplingRate(double samplingRate) {
		this.samplingRate = samplingRate;
	}

	public double getMinimumSamplingRate() {
		return minimumSamplingRate;
	}

	// ================================================================ signals

	/** The channel the algorithm reads: the one set, or the entry's first signal. */
	public String getSignalName() {
		if ((sensorChannel == null || SensorChannel.DEFAULT.equals(sensorChannel)) && algorithmEntry != null
				&& !algorithmEntry.signalNames.isEmpty()) {
			return (String) algorithmEntry.signalNames.get(0);
		}
		return sensorChannel;
	}

	/** Same as {@link #getSignalName()}. */
	public String getGaitSignalName() {
		return getSignalName();
	}

	public String getSignalFormat() {
		return signalFormat;
	}

	/** Same as {@link #getSignalFormat()}. */
	public String getGaitSignalFormat() {
		return getSignalFormat();
	}

	public void setSignalFormat(String signalFormat) {
		this.signalFormat = signalFormat;
	}

	/** Sets the channel the algorithm reads. */
	public void setSensorChannel(String sensorChannel) {
		this.sensorChannel = sensorChannel;
	}

	/** Sets the calibration mode in which the algorithm reads its signals and timestamps. */
	public void setCalibrationMode(String mode) {
		signalFormat = mode;
		setTimestampCalibrationMode(mode);
	}

	/** Adds a calibration mode of the algorithm's outputs. */
	public void addCalibrationMode(String mode) {
		if (!calibrationModes.contains(mode)) {
			calibrationModes.add(mode);
		}
	}

	public String getTimestampSignalName() {
		return timestampSignalName;
	}

	/** Same as {@link #getTimestampSignalName()}. */
	public String getTimeStampSignalName() {
		return getTimestampSignalName();
	}

	public String getTimestampSignalFormat() {
		return timestampFormat;
	}

	/** Same as {@link #getTimestampSignalFormat()}. */
	public String getTimeStampSignalFormat() {
		return getTimestampSignalFormat();
	}

	/** Sets the channel of the timestamps. */
	public void setTimestampChannelName(String channelName) {
		timestampChannelName = channelName;
		timestampSignalName = channelName;
	}

	/** Same as {@link #setTimestampChannelName(String)}. */
	public void setTimeStampSignal(String channelName) {
		setTimestampChannelName(channelName);
	}

	/** Sets the calibration mode of the timestamps. */
	public void setTimestampCalibrationMode(String mode) {
		timestampCalibrationMode = mode;
		timestampFormat = mode;
	}

	// ================================================================ comm settings

	/** Sets the comm type the algorithm's data comes through. */
	public void setCommType(CommType commType) {
		this.commType = commType;
	}

	/** Same as {@link #setCommType(CommType)}; a null comm type changes nothing. */
	public void setConnection(CommType commType) {
		if (commType != null) {
			setCommType(commType);
		}
	}

	/**
	 * Takes the settings of the comm type the data comes through
	 * ({@link ShimmerDevice#getCommSettings(CommType)}); their sampling rate becomes the
	 * algorithm's.
	 */
	public void setCommSettings(Map settings) {
		commSettings = settings == null ? new LinkedHashMap() : settings;
		Object rate = commSettings.get(SAMPLING_RATE);
		if (rate instanceof Number) {
			setSamplingRate(((Number) rate).doubleValue());
		}
		Object type = commSettings.get(ShimmerDevice.COMM_TYPE);
		if (type instanceof CommType) {
			setCommType((CommType) type);
		}
	}

	// ================================================================ settings

	/** Same as {@link #getSetting(String)}. */
	public Object getSettingValue(String key) {
		return getSetting(key);
	}

	/** By default {@link #getProperty(String)}. */
	public Object getSetting(String key) {
		return getProperty(key);
	}

	/** The sampling rate, or null for a setting the algorithm does not have. */
	public Object getProperty(String key) {
		return SAMPLING_RATE.equals(key) ? Double.valueOf(getSamplingRate()) : null;
	}

	/** By default {@link #setProperty(String, Object)}. */
	public void setSetting(String key, Object value) {
		setProperty(key, value);
	}

	/**
	 * Sets the sampling rate from a number or its text (empty text changes nothing); other
	 * settings are ignored.
	 */
	public void setProperty(String key, Object value) {
		if (SAMPLING_RATE.equals(key)) {
			if (value instanceof Number) {
				setSamplingRate(((Number) value).doubleValue());
			} else if (value instanceof String && !((String) value).isEmpty()) {
				setSamplingRate(Double.parseDouble((String) value));
			}
		}
	}

	/** By default {@link #getDefaultProperty(String)}. */
	public Object getDefaultSetting(String key) {
		return getDefaultProperty(key);
	}

	/** By default {@link #getSettingText(String)}. */
	public Object getDefaultProperty(String key) {
		return getSettingText(key);
	}

	/** The default of a setting as text: the designed-for rate, or null for other settings. */
	public Object getSettingText(String key) {
		return SAMPLING_RATE.equals(key) ? String.valueOf(defaultSamplingRate) : null;
	}

	/** By default {@link #getConfigMap()}. */
	public LinkedHashMap getSettings() {
		return getConfigMap();
	}

	/** By default {@link #getOutputs()}. */
	public LinkedHashMap getConfigMap() {
		return getOutputs();
	}

	/** The algorithm's settings by name: its sampling rate. */
	public LinkedHashMap getOutputs() {
		LinkedHashMap settings = new LinkedHashMap();
		settings.put(SAMPLING_RATE, getSetting(SAMPLING_RATE));
		return settings;
	}

	/** By default {@link #setConfigMap(LinkedHashMap)}. */
	public void setSettings(LinkedHashMap settings) {
		setConfigMap(settings);
	}

	/** By default {@link #setOutputs(LinkedHashMap)}. */
	public void setConfigMap(LinkedHashMap settings) {
		setOutputs(settings);
	}

	/** Sets each setting of the map. */
	public void setOutputs(LinkedHashMap settings) {
		if (settings != null) {
			for (Object key : settings.keySet()) {
				setSetting((String) key, settings.get(key));
			}
		}
	}

	// ================================================================ outputs

	/** By default {@link #getOutputChannels(boolean)}. */
	public List getChannelDescriptors(boolean showAll) {
		return getOutputChannels(showAll);
	}

	/** The output channels (ConfigValue) of the algorithm's entry; empty without an entry. */
	public List getOutputChannels(boolean showAll) {
		return algorithmEntry == null ? new ArrayList() : new ArrayList(algorithmEntry.outputs);
	}

	/** Names of the output channels. */
	public String[] getNames() {
		List channels = getChannelDescriptors(true);
		String[] names = new String[channels.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((ConfigValue) channels.get(i)).name;
		}
		return names;
	}

	/** Units of the output channels, in the order of {@link #getNames()}. */
	public String[] getUnits() {
		List channels = getChannelDescriptors(true);
		String[] units = new String[channels.size()];
		for (int i = 0; i < units.length; i++) {
			units[i] = ((ConfigValue) channels.get(i)).units;
		}
		return units;
	}

	/** Descriptions (labels) of the output channels, in the order of {@link #getNames()}. */
	public String[] getDescriptions() {
		List channels = getChannelDescriptors(true);
		String[] descriptions = new String[channels.size()];
		for (int i = 0; i < descriptions.length; i++) {
			descriptions[i] = ((ConfigValue) channels.get(i)).getLabel();
		}
		return descriptions;
	}

	// ================================================================ device view

	/** Sets the group the algorithm was registered in. */
	public void setGroup(String group) {
		this.group = group;
	}

	/** Device versions the algorithm needs. */
	public List getRequirements() {
		return requirements;
	}

	/** The descriptors the algorithm adds to a device: its sensor groups and algorithm types. */
	public Map<Integer, AlgorithmDescriptor> getDescriptors() {
		Map<Integer, AlgorithmDescriptor> descriptors = new LinkedHashMap<Integer, AlgorithmDescriptor>(sensorGroups);
		descriptors.putAll(configsByType);
		return descriptors;
	}

	/**
	 * The descriptor maps are not serialized (descriptors are shared constants); a copy registers
	 * them again.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		sensorGroups = new LinkedHashMap<Integer, AlgorithmDescriptor>();
		configsByType = new LinkedHashMap<Integer, AlgorithmDescriptor>();
		registerSensor();
		registerAlgorithms();
	}
}
