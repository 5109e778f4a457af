/*
 * Runs EMG channels through a filter bank as a continuous algorithm and appends the filtered
 * values to each incoming DataSet as new CAL channels. Static fields describe the two channel
 * entries, the sensor group they are registered under and the output channels. The filterMap holds
 * only BandPass_Filter, so processData and getChannelDescriptors each produce one output per call.
 * Setup runs in a fixed order: each constructor calls initialize, and initCalibration must create
 * the FilterBank before processData, which reads it directly. setSamplingRate passes a new rate on
 * to the filter bank once it exists.
 */
package com.elvazo.algorithms.emg;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.algorithms.AlgorithmInputType;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.algorithms.AlgorithmType;
import com.elvazo.algorithms.AlgorithmResultType;
import com.elvazo.driver.AlgorithmGroup;
import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.AlgorithmDescriptor;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.SignalConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EmgProcessing extends Algorithm {
	/**
	 * Display name assigned by initName.
	 */
	private static String algorithmName = "EMG Processing";
    /**
     * Holds the filters together with their latest outputs; it is created in initCalibration and,
     * being transient, is not carried through serialization.
     */
    private transient FilterBank filterState;
    /**
     * Shared by every instance and filled once by addChannelNames.
     */
    private static ArrayList channelNames = new ArrayList<>();
    /**
     * Exposed through getProperty as EMG_Time_Domain and cleared by resetEmgFlag while the
     * algorithm is disabled.
     */
    private boolean emgTimeDomain;
    /**
     * Signal configurations handed to the base class by addSignalConfigs, in this order.
     */
    private static final SignalConfig configFirst = new SignalConfig(3, -1, -1, -1, -1, 37);
    private static final SignalConfig configSecond = new SignalConfig(3, -1, -1, -1, -1, 47);
    private static final SignalConfig configThird = new SignalConfig(58, -1, -1, -1, -1, -1);
    private static final SignalConfig configFourth = new SignalConfig(-1, -1, -1, -1, -1, -2);
    /**
     * Output channel descriptions: the name selects which FilterBank field processData reads, and
     * only the ones put into filterMap are emitted.
     */
    private static ConfigValue removeDcDC = new ConfigValue("Remove_DC_Offset", "Remove_DC_Offset", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    private static ConfigValue bandPassFilter = new ConfigValue("BandPass_Filter", "BandPass_Filter", "mV", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    private static ConfigValue highPassFilter = new ConfigValue("HighPass_Filter", "HighPass_Filter", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    private static ConfigValue notchFilter = new ConfigValue("Notch_Filter", "Notch_Filter", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    private static ConfigValue fwrCH = new ConfigValue("FWR", "FWR", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    private static ConfigValue arv = new ConfigValue("Average_Rectified_Value", "Average_Rectified_Value", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    
    
    private static ConfigValue arvNormalized = new ConfigValue("ARV_Normalized", "ARV_Normalized", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    private static ConfigValue lowPassFilterCH = new ConfigValue("LowPass_Filter", "LowPass_Filter", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));    
    private static ConfigValue lpfIntegrated = new ConfigValue("LPF_Integrated", "LPF_Integrated", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    private static ConfigValue lpfNormalized = new ConfigValue("LPF_Normalized", "LPF_Normalized", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    private static ConfigValue rms = new ConfigValue("RMS", "RMS", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    
    private static ConfigValue rmsIntegrated = new ConfigValue("RMS_Integrated", "RMS_Integrated", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    private static ConfigValue rmsNormalized = new ConfigValue("RMS_Normalized", "RMS_Normalized", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    private static ConfigValue emgVariance = new ConfigValue("Variance", "Variance", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    private static ConfigValue meanFreq = new ConfigValue("Mean_Freq", "Mean_Freq", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    private static ConfigValue medianFreq = new ConfigValue("Median_Freq", "Median_Freq", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    private static ConfigValue emgThresholdIntegration = new ConfigValue("EMG_Threshold_Integration", "EMG_Threshold_Integration", "no_units", Arrays.asList(new CalibrationMode[] {CalibrationMode.CAL}));
    
    /**
     * Output channels that processData writes, keyed by name; the static block below builds it
     * after the ConfigValues it refers to.
     */
    private static Map<String, ConfigValue> filterMap = null;
    
	/**
	 * Each entry lists its accepted source channels, its bit in the channel mask and
	 * bandPassFilter as its output.
	 */
	private static AlgorithmEntry emgCh1Channel =
			new AlgorithmEntry("EMG_CH1", "EMG CH1",
					Arrays.asList(SensorChannel.EMG_CH1_ALT, SensorChannel.EMG_CH1),
					33554432L,
					Arrays.asList(101),
					"no_units",
					Arrays.asList(bandPassFilter));	
    
	private static AlgorithmEntry emgCh2Channel =
			new AlgorithmEntry("EMG_CH2", "EMG CH2",
					Arrays.asList(SensorChannel.EMG_CH2_ALT, SensorChannel.EMG_CH2),
					16777216L,
					Arrays.asList(101),
					"no_units",
					Arrays.asList(bandPassFilter));

	/**
	 * Read-only lookup of the two entries by name, in insertion order.
	 */
	public static final Map<String, AlgorithmEntry> channelsByKey;

	static {
		// Static initializers run in textual order, so this block has to follow both entries or it
		// would store nulls.
		Map<String, AlgorithmEntry> tempChannelsByKey = new LinkedHashMap<String, AlgorithmEntry>();
		tempChannelsByKey.put(emgCh1Channel.name, emgCh1Channel);
		tempChannelsByKey.put(emgCh2Channel.name, emgCh2Channel);
		channelsByKey = Collections.unmodifiableMap(tempChannelsByKey);
	}
	
	/**
	 * Registered by registerSensor under the EMG group's ordinal.
	 */
	private static AlgorithmDescriptor emgSensorGroup = new AlgorithmDescriptor(AlgorithmGroup.EMG.getLabel(),
			Arrays.asList(emgCh1Channel, emgCh2Channel), null, (byte) 0);
	
	static {
        Map<String, ConfigValue> filterMapTemp = new LinkedHashMap<>();
        filterMapTemp.put("BandPass_Filter", bandPassFilter);
        filterMap = Collections.unmodifiableMap(filterMapTemp);
	}
	
	public EmgProcessing() {
        emgTimeDomain = false;
        initialize();
    }

    /**
     * Binds the instance to one channel entry, whose name prefixes every output channel and whose
     * mask drives setChannelMask.
     */
    public EmgProcessing(AlgorithmEntry channel) {
        super(channel);
        emgTimeDomain = false;
        initialize();
    }

    @Override
    public final void initialize() {
        super.initialize();
        // Inputs are read in CAL format, and results go out as a single object cluster per
        // processData call.
        setSignalFormat(CalibrationMode.CAL.toString());
        algorithmType = AlgorithmType.ALGORITHM_TYPE_CONTINUOUS;
        resultType = AlgorithmResultType.ALGORITHM_RESULT_TYPE_SINGLE_OBJECT_CLUSTER;
        addChannelNames();
    }

    private static void addChannelNames()
    {
    	// Guard keeps the shared list from gaining duplicates when several instances are built.
    	if (channelNames.isEmpty())
    	{
    		channelNames.add("EMG_CH1");
    		channelNames.add("EMG_CH2");
    	}
    }

    @Override
	public final void initName() {
    	name = algorithmName;		
	}

	@Override
	public final void initType() {
		inputType = AlgorithmInputType.ALGORITHM_INPUT_TYPE_SINGLE_OBJECT_CLUSTER;		
	}

	@Override
	public final void initSamplingRate() {
		// Matches the Sampling Rate default that getDefaultProperty returns as "512.0".
		samplingRate = 512;		
	}
	
	@Override
	public final void addSignalConfigs() {
	       signalConfigs.add(configFirst);
	        signalConfigs.add(configSecond);
	        signalConfigs.add(configThird);
	        signalConfigs.add(configFourth);
	}

	@Override
	public final void onReset() {
		
	}

	@Override
	public final void registerSensor() {
		// Keyed by the EMG group ordinal.
		sensorGroups.put(AlgorithmGroup.EMG.ordinal(), emgSensorGroup);
	}

	@Override
	public final void initCalibration() {
		System.out.print("EMG Initializing");
        // Must run before processData, which reads filterState without a null check; the bank
        // starts at baseSamplingRate, and later rate changes reach it through setSamplingRate.
        filterState = new FilterBank(baseSamplingRate);
        initialized = true;
	}

	@Override
	public final Object getProperty(String s) {
		// Keys match those of getDefaultProperty; any other key leaves value null.
		Object value = null;
        switch (s) {
            case "Sampling Rate":
                value = getSamplingRate();
                break;
            case "EMG Signal Name":
                value = getSignalName();
                break;
            case "EMG Signal Format":
                value = getSignalFormat();
                break;
            case "Time Stamp Signal Name":
                value = getTimestampSignalName();
                break;
           case "Time Stamp Signal Format" :
        	   value = getTimestampSignalFormat();
        	   break;
            case "EMG_Time_Domain" :
            	value = emgTimeDomain;
            	break;
        }
        return value;
	}

	@Override
	public final Object getDefaultProperty(String s) {
		Object value = null;
        switch (s) {
            case "Sampling Rate":
                // Returned as a String so it can be handed back to setProperty, whose String
                // branch parses it; for example, "512.0" gives 512.0.
                value = String.valueOf(512.0);
                break;
            case "EMG Signal Name":
                value = SensorChannel.EMG_CH1;
                break;
            case "EMG Signal Format":
                value = CalibrationMode.CAL.toString();
                break;
            case "Time Stamp Signal Name":
                value = SensorChannel.TIMESTAMP;
                break;
            case "Time Stamp Signal Format":
                value = CalibrationMode.CAL.toString();
                break;
            case "EMG_Time_Domain" :
            	value = Boolean.FALSE;
            	break;
        }

        return value;
	}

	@Override
	public final void setProperty(String s, Object value) {
		// Only Sampling Rate is handled: other keys, and values that are neither String nor
		// Double, are ignored, an empty String is skipped, and a non-numeric String makes
		// parseDouble throw NumberFormatException.
		switch (s) {
        case "Sampling Rate":
            if (value instanceof String) {
                if (!((String) value).isEmpty())
                    setSamplingRate(Double.parseDouble((String) value));
            } else if (value instanceof Double) {
                setSamplingRate((Double) value);
            }
            break;
            
    }

	}

	@Override
	public final void setSamplingRate(double samplingRate) {
		super.setSamplingRate(samplingRate);
		// Before initCalibration there is no filter bank to update, and the one created later
		// starts from baseSamplingRate.
		if (filterState != null)
        {
            filterState.setSampleRate(samplingRate);
        }		
	}

	@Override
	public final AlgorithmResult processData(DataSet dataset) {
		 // Signal names are tried in list order; the method returns on the first name whose value
		 // and timestamp are both present in the expected formats, and returns null if no name
		 // qualifies.
		 List<String> determineSignals = (List<String>) algorithmEntry.signalNames;
	        for (String s : determineSignals) {
	            Collection listSignal = dataset.getChannelData(s);
	            Collection listTime = dataset.getChannelData(timestampSignalName);

	            //Sanity Check
	            if (listSignal == null || listTime == null) continue;

	            //Get the time for this sample
	            ConfigParameter signal = DataSet.getByFormat(listSignal, algorithmEntry.signalFormat.toString());
	            ConfigParameter time = DataSet.getByFormat(listTime, timestampFormat);
	            // A missing format match skips to the next signal name instead of failing.
	            if (signal == null || time == null) continue;

	            double signalV = signal.value;
	            List signalC;
	            if (signal.options == null) {
	                signalC = new ArrayList();
	            } else {
	                signalC = signal.options;
	            }
	            double timeV = time.value;
	            
	            try {
	            	// The result of the bank's lowpassFilter is stored as bandPassed, the only
	            	// field read below; if filtering throws, bandPassed keeps its previous value
	            	// and that value is still written out.
	            	filterState.bandPassed = filterState.lowpassFilter.filter(signalV);
	            } catch (Exception ex) {
	            	ex.printStackTrace();
	            }

	            boolean timeDomain = emgTimeDomain;
	            // One output channel per filterMap entry: each branch maps an output name to the
	            // FilterBank field holding its latest value, and a name with no branch keeps 0.0,
	            // which the next step turns into -1.
	            for(ConfigValue filterVal : filterMap.values()){
	            	
	            	double filterVal2 = 0.0;
	            	if( filterVal.name.equals("Remove_DC_Offset")){
	            		filterVal2 = filterState.dcOffsetRemoved;
	            	}
	            	if( filterVal.name.equals("BandPass_Filter")){
	            		filterVal2 = filterState.bandPassed;
	            	}
	            	else if( filterVal.name.equals("HighPass_Filter")){
	            		filterVal2 = filterState.highPassed;
	            	}	            	
	            	else if( filterVal.name.equals("Notch_Filter")){
	            		filterVal2 = filterState.notched;
	            	}

	            	else if( filterVal.name.equals("FWR")){
	            		filterVal2 = filterState.rectified;
	            	}
	            	else if( filterVal.name.equals("Average_Rectified_Value")){
	            		filterVal2 = filterState.averageRectified;
	            	}
	            	else if( filterVal.name.equals("ARV_Normalized")){
	            		filterVal2 = filterState.arvNormalized;
	            	}
	            	else if( filterVal.name.equals("LowPass_Filter")){
	            		filterVal2 = filterState.lowPassed;
	            	}	      	            	            	
	            	else if( filterVal.name.equals("LPF_Integrated")){
	            		filterVal2 = filterState.lpfIntegrated;
	            	}	            	
	            	else if( filterVal.name.equals("LPF_Normalized")){
	            		filterVal2 = filterState.lpfNormalized;
	            	}	            	
	            	else if( filterVal.name.equals("RMS")){
	            		filterVal2 = filterState.rms;
	            	}	            	
	            	else if( filterVal.name.equals("RMS_Integrated")){
	            		filterVal2 = filterState.rmsIntegrated;
	            	}	            	
	            	else if( filterVal.name.equals("RMS_Normalized")){
	            		filterVal2 = filterState.rmsNormalized;
	            	}	            	
	            	
	            	else if( filterVal.name.equals("Variance")){
	            		filterVal2 = filterState.variance;
	            	}	            	           	            	
	            	
	            	
	            	// A zero result is written as -1; for example, a band-passed value of exactly
	            	// 0.0 appears as -1 in the output channel.
	            	if(filterVal2 == 0){
	            		filterVal2 = -1;
	            	}

	            	// The output is named with the entry prefix, for example
	            	// EMG_CH1_BandPass_Filter, and written in CAL format with the ConfigValue's
	            	// units (mV for the band-pass output).
	            	dataset.addData(prefixChannelName(filterVal.name), CalibrationMode.CAL, filterVal.units, filterVal2);
	            	dataset.update();

	            	
	            }
	            

	            // Returns inside the loop, so at most one signal name contributes per call.
	            return new AlgorithmResult(resultType, dataset, resultName);
	            
	        }
		return null;
	}

	@Override
	public final void onStop() {
		
	}

	@Override
	public final List getChannelDescriptors(boolean x) {
		// Describes the same prefixed names processData writes, one per filterMap entry; the
		// boolean argument is not used.
		List cd = new ArrayList<>();
		for(ConfigValue filterCh : filterMap.values()){
			cd.add(new ConfigValue(prefixChannelName(filterCh.name),
					prefixChannelName(filterCh.guiName), filterCh.units, filterCh.formats));
		
		}
		return cd;	
	}

	@Override
	public final void resetEmgFlag()
	{
		super.resetEmgFlag();
		// Time-domain output stays off while the algorithm is disabled.
		if(!isEnabled()) emgTimeDomain = false;
	}
	
	private String prefixChannelName(String channel)
	{
	    // For example, entry EMG_CH2 and channel RMS give EMG_CH2_RMS; with no entry, the name is
	    // returned unchanged.
	    if (algorithmEntry != null)
	    {
	        return algorithmEntry.name + "_" + channel;
	    }

	    return channel;
	}
	
	@Override
	public final void setChannelMask(long mask)
	{
	    // Enabled when any bit of the entry's mask is set in mask; for example, 16777216 enables
	    // an EMG_CH2 instance and disables an EMG_CH1 one, since 33554432 & 16777216 is 0. With no
	    // entry, the enabled state is left unchanged.
	    if (algorithmEntry != null) setEnabled((algorithmEntry.channelMask & mask) > 0);
	}

	@Override
	public final long getChannelMask()
	{
	    long mask = 0;

	    if (algorithmEntry != null)
	    {
	        // Reports the entry's bit only while enabled, so OR-ing the masks of several instances
	        // gives the set that is enabled.
	        if (isEnabled()) mask |= algorithmEntry.channelMask;
	    }

	    return mask;
	}

	@Override
	public final LinkedHashMap getConfigMap() {
		return null;
	}

	@Override
	public final void setConfigMap(LinkedHashMap configMapIn) {
		
	}
    
}
