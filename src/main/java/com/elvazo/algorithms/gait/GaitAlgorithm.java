/*
 * Wraps gait signal processing as a device algorithm. A static block builds one shared entry with
 * six accelerometer and gyroscope inputs and three output signals, and registerAlgorithms hands
 * its descriptor to the base class. initialize creates a GaitSignalProcessor at the current
 * sampling rate. After that, each process call that finds every input reads one value per input
 * from the data set, feeds the accel and gyro vectors to the processor and writes the output
 * signals back into the same data set. Only the Sampling Rate setting can be changed; the other
 * settings are read-only.
 */
package com.elvazo.algorithms.gait;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmCategory;
import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.algorithms.AlgorithmResultType;
import com.elvazo.driver.AlgorithmType;
import com.elvazo.driver.CommType;
import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.AlgorithmDescriptor;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.SensorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Vector3d;

public final class GaitAlgorithm
  extends Algorithm
{
  /**
   * Created in initialize and excluded from Java serialization, so it stays null until initialize
   * runs; process needs it to be non-null.
   */
  private transient GaitSignalProcessor signalProcessor;
  
  private Vector3d accel;
  private Vector3d gyro;
  private double timeStamp;
  /**
   * Never reassigned in this class, so process always writes the outputs; when false, process
   * would still feed the processor but add no values.
   */
  private boolean outputMagnitudes = true;
  private static final SensorInfo gaitRequirement = new SensorInfo(3, -1, -1, -1, -1, 37);
  private static final ConfigValue accelMagnitudeSignal;
  private static final ConfigValue gyroMagnitudeSignal;
  private static final ConfigValue gaitActiveSignal;
  /**
   * Output signals keyed by name in insertion order; process iterates this map, so the order here
   * is the order in which values are added to the data set.
   */
  private static Map<String, ConfigValue> signalsByName;
  private static AlgorithmEntry algorithmSpec;
  /**
   * Public read-only map holding the single gait entry, keyed by its name; GaitAlgorithmFactory
   * uses it as the candidate list.
   */
  public static final Map<String, AlgorithmEntry> algorithmsByName;
  private static final AlgorithmDescriptor gaitConfig;
  
  static
  {
    // The map, entry and descriptor below hold these same three objects, so the signals are built
    // first.
    accelMagnitudeSignal = new ConfigValue(GaitConstants.accelMagnitudeName, GaitConstants.accelMagnitudeName, "no_units", Arrays.asList(new CalibrationMode[] { CalibrationMode.CAL }));
    gyroMagnitudeSignal = new ConfigValue(GaitConstants.gyroMagnitudeName, GaitConstants.gyroMagnitudeName, "no_units", Arrays.asList(new CalibrationMode[] { CalibrationMode.CAL }));
    gaitActiveSignal = new ConfigValue(GaitConstants.gaitActiveName, GaitConstants.gaitActiveName, "no_units", Arrays.asList(new CalibrationMode[] { CalibrationMode.CAL }));
    
    Map<String, ConfigValue> signalMap = new LinkedHashMap();
    signalMap.put(GaitConstants.accelMagnitudeName, accelMagnitudeSignal);
    signalMap.put(GaitConstants.gyroMagnitudeName, gyroMagnitudeSignal);
    signalMap.put(GaitConstants.gaitActiveName, gaitActiveSignal);
    signalsByName = Collections.unmodifiableMap(signalMap);
    // The entry takes the six accel and gyro channels as inputs and the three signals as outputs;
    // the numeric arguments go to AlgorithmEntry as they are.
    algorithmSpec = new AlgorithmEntry(GaitConstants.gaitName, GaitConstants.gaitName, Arrays.asList(new String[] { SensorChannel.ACCEL_X, SensorChannel.ACCEL_Y, SensorChannel.ACCEL_Z, SensorChannel.GYRO_X, SensorChannel.GYRO_Y, SensorChannel.GYRO_Z }), 268435456L, Arrays.asList(new Integer[] { Integer.valueOf(31), Integer.valueOf(30) }), "no_units", Arrays.asList(new ConfigValue[] { accelMagnitudeSignal, gyroMagnitudeSignal, gaitActiveSignal }));
    Map<String, AlgorithmEntry> entryMap = new LinkedHashMap();
    entryMap.put(algorithmSpec.name, algorithmSpec);
    algorithmsByName = Collections.unmodifiableMap(entryMap);
    // Descriptor holding the single entry; registerAlgorithms stores it for the GAIT type.
    gaitConfig = new AlgorithmDescriptor(AlgorithmType.GAIT.getValue(), Arrays.asList(new AlgorithmEntry[] { algorithmSpec }), null, (byte)0);
  }
  

  @Override
  public final void initName()
  {
    this.name = "GaitModule";
  }
  



  @Override
  public final void initSamplingRate()
  {
    // Sets only the category; the rate itself comes from initDefaultRate.
    this.category = AlgorithmCategory.SIGNAL_PROCESSING;
  }
  


  @Override
  public final void initDefaultRate()
  {
    // Also the value reported as the Sampling Rate text by getSettingText.
    this.defaultSamplingRate = 51.2D;
  }
  

  @Override
  public final void addRequirements()
  {
    this.requirements.add(gaitRequirement);
  }
  

  @Override
  public final void initSettings() {}
  

  @Override
  public final void registerAlgorithms()
  {
    this.configsByType.put(AlgorithmType.GAIT.ordinal(), gaitConfig);
  }
  

  /**
   * Both constructors call initDefaults after base construction, so the gait defaults are applied
   * to every instance.
   */
  public GaitAlgorithm()
  {
    initDefaults();
  }
  
  public GaitAlgorithm(AlgorithmEntry algorithm)
  {
    super(algorithm);
    initDefaults();
  }
  

  @Override
  public final void initDefaults()
  {
    // Runs the base defaults first so the assignments below take precedence over them.
    super.initDefaults();
    
    addCalibrationMode(CalibrationMode.CAL.toString());
    this.algorithmType = com.elvazo.algorithms.AlgorithmType.ALGORITHM_TYPE_CONTINUOUS;
    this.resultType = AlgorithmResultType.ALGORITHM_RESULT_TYPE_SINGLE_OBJECT_CLUSTER;
    
    setCommType(CommType.SD);
  }
  

  @Override
  public final void initialize()
  {
    System.out.println("Gait Module Initializing");
    // The processor sizes its filters from samplingRate as it is at this moment.
    this.signalProcessor = new GaitSignalProcessor(this.samplingRate);
    
    this.initialized = true;
  }
  

  @Override
  public final void shutdown() {}
  

  @Override
  public final Object getSetting(String setting)
  {
    Object settingValue = null;
    // Names that match no case return null; each value comes from the getter named in its case.
    switch (setting) {
    case "Sampling Rate": 
      settingValue = getSamplingRate();
      break;
    case "GAIT Signal Name": 
      settingValue = getGaitSignalName();
      break;
    case "GAIT Signal Format": 
      settingValue = getGaitSignalFormat();
      break;
    case "Time Stamp Signal Name": 
      settingValue = getTimeStampSignalName();
      break;
    case "Time Stamp Signal Format": 
      settingValue = getTimeStampSignalFormat();
    }
    
    
    return settingValue;
  }
  

  @Override
  public final void setSetting(String setting, Object object)
  {
    switch (setting) {
    case "Sampling Rate": 
      // Only a non-empty String is accepted; other types and the empty string are ignored, and
      // non-numeric text makes Double.parseDouble throw NumberFormatException. Other setting names
      // do nothing.
      if (((object instanceof String)) && (!((String)object).isEmpty())) {
        setSamplingRate(Double.parseDouble((String)object));
      }
      break;
    }
  }
  

  @Override
  public final Object getSettingText(String setting)
  {
    String settingText = null;
    switch (setting) {
    case "Sampling Rate": 
      // Reports defaultSamplingRate, not samplingRate, so it gives "51.2" whatever rate is in use.
      settingText = String.valueOf(this.defaultSamplingRate);
      break;
    case "GAIT Signal Name": 
      settingText = SensorChannel.GAIT;
      break;
    case "GAIT Signal Format": 
      settingText = CalibrationMode.CAL.toString();
      break;
    case "Time Stamp Signal Name": 
      settingText = SensorChannel.TIMESTAMP;
      break;
    case "Time Stamp Signal Format": 
      settingText = CalibrationMode.CAL.toString();
    }
    
    
    return settingText;
  }
  

  @Override
  public final AlgorithmResult process(DataSet dataSet)
  {
    // Fresh vectors are needed on each call because the processor keeps references to the ones
    // given to addSample. timeStamp stays 0.0 unless TIMESTAMP is among the input names.
    this.accel = new Vector3d();
    this.gyro = new Vector3d();
    this.timeStamp = 0.0D;
    
    // Any missing or NaN input aborts processing of this sample
    for (String inputName : (List<String>) this.entry.inputNames) {
      Collection inputValue;
      if ((inputValue = dataSet.getCollection(inputName)) != null)
      {
        ConfigParameter param;
        // Picks the parameter whose key matches the entry's signal type text; a missing one aborts
        // the sample, as a missing collection does.
        if ((param = DataSet.findParameter(inputValue, this.entry.signalType.toString())) != null)
        {
          double paramValue;
          if (!Double.isNaN(paramValue = param.value))
          {
            double value = paramValue;
            String signalName = inputName;
            if (signalName.equals(SensorChannel.ACCEL_X)) {
              this.accel.x = value;
            } else if (signalName.equals(SensorChannel.ACCEL_Y)) {
              this.accel.y = value;
            } else if (signalName.equals(SensorChannel.ACCEL_Z)) {
              this.accel.z = value;
            } else if (signalName.equals(SensorChannel.GYRO_X)) {
              this.gyro.x = value;
            } else if (signalName.equals(SensorChannel.GYRO_Y)) {
              this.gyro.y = value;
            } else if (signalName.equals(SensorChannel.GYRO_Z)) {
              this.gyro.z = value;
            } else if (signalName.equals(SensorChannel.TIMESTAMP)) {
              this.timeStamp = value;
            }
          }
          else
          {
            return null;
          }
        }
        else
        {
          return null;
        }
      }
      else
      {
        return null;
      }
    }
    // Reached only when every input had a non-NaN value; calling process before initialize fails
    // here on the null processor.
    this.signalProcessor.addSample(this.accel, this.gyro, this.timeStamp);
    if (this.outputMagnitudes) {
      // Visits Accel_Magnitude, Gyro_Magnitude and Gait_Active in that order. Gait_Active matches
      // neither branch and is written as the -1000000.0 default. For example, accel (3, 4, 12)
      // gives 13.0 under the entry name plus "_Accel_Magnitude".
      for (ConfigValue signal : signalsByName.values()) {
        double resultValue = -1000000.0D;
        ArrayList results = new ArrayList();
        if (signal.name.equals(GaitConstants.accelMagnitudeName)) {
          resultValue = this.signalProcessor.getAccelMagnitude();
        } else if (signal.name.equals(GaitConstants.gyroMagnitudeName)) {
          resultValue = this.signalProcessor.getGyroMagnitude();
        }
        dataSet.addValue(this.entry.name + "_" + signal.name, CalibrationMode.CAL, this.entry.unit, resultValue);
        // Commits after every addValue, so each output signal is committed on its own.
        dataSet.commit();
      }
    }
    // The result wraps the same data set that received the outputs.
    return new AlgorithmResult(this.resultType, dataSet, createResultData());
  }
  

  @Override
  public final LinkedHashMap getOutputs()
  {
    // No output map is kept; callers always get null.
    return null;
  }
  
  @Override
  public final void setOutputs(LinkedHashMap outputs) {}
}
