/*
 * Turns calibrated heart-rate samples into an HRV response through an RrIntervalDetector and
 * writes it to the HRV_Response channel of each DataSet processed. The static block builds that
 * output ConfigValue and the AlgorithmEntry handed to the superclass constructor. The single
 * setting, HRV_Enabled, maps between the enabled flag and 1 or 0. The lifecycle hooks are empty,
 * so none of them touches the detector.
 */
package com.elvazo.algorithms.hrv;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.algorithms.AlgorithmType;
import com.elvazo.algorithms.heartrate.HeartRateConstants;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HrvAlgorithm extends Algorithm {
   private boolean sampled;
   /**
    * Java serialization leaves this out; setDefaultSettings creates it.
    */
   private transient RrIntervalDetector rrDetector;
   public static String hrvChannelName = "HRV_Response";
   private static ConfigValue hrvChannel;
   private static Map channelMap;
   public static final AlgorithmEntry hrvInfo;

   public HrvAlgorithm() {
      super(hrvInfo);
      // Set before setDefaultSettings, which builds the detector from this.dutyCycle.
      this.dutyCycle = 5.0D;
      this.setDefaultSettings();
   }

   @Override
   public final void setDefaultSettings() {
      super.setDefaultSettings();
      this.algorithmType = AlgorithmType.ALGORITHM_TYPE_ONE_SHOT;
      this.timestampCalibrationMode = CalibrationMode.CAL.toString();
      this.resultList = new ArrayList(1);
      this.rrDetector = new RrIntervalDetector(5.0D, this.dutyCycle, true);
   }

   @Override
   public final void setAlgorithmName() {
      this.algorithmName = hrvChannelName;
   }

   @Override
   public final void initializeAlgorithm() {
   }

   @Override
   public final void resetAlgorithm() {
   }

   @Override
   public final void startAlgorithm() {
   }

   @Override
   public final void stopAlgorithm() {
   }

   @Override
   public final void pauseAlgorithm() {
   }

   @Override
   public final void resumeAlgorithm() {
   }

   @Override
   public final void closeAlgorithm() {
   }

   @Override
   public final Object getSetting(String sensorKey) {
      if (sensorKey.equals("HRV_Enabled")) {
         // Gives an Integer 1 or 0, which setSetting accepts back.
         return this.isEnabled() ? 1 : 0;
      } else {
         return null;
      }
   }

   @Override
   public final void setSetting(String sensorKey, Object value) {
      // A Boolean sets the flag directly; an Integer or Double turns it off at zero and on
      // otherwise; other types and keys change nothing.
      switch(sensorKey) {
         case "HRV_Enabled":
            if (value instanceof Boolean) {
               this.setEnabled((Boolean)value);
               break;
            } else {
               if (!(value instanceof Integer)) {
                  if (value instanceof Double) {
                     if ((Double)value == 0.0D) {
                        this.setEnabled(false);
                     } else {
                        this.setEnabled(true);
                     }
                  }
                  break;
               }

               if ((Integer)value == 0) {
                  this.setEnabled(false);
               } else {
                  this.setEnabled(true);
               }
               break;
            }
         default:
            break;
      }

   }

   @Override
   public final Object getDefaultSetting(String sensorKey) {
      return null;
   }

   @Override
   public final AlgorithmResult processDataSet(DataSet d) {
      this.sampled = true;
      // The configured timestamp channel is tried first, then one named Timestamp; heart rate
      // likewise falls back from HEART_RATE to HeartRateConstants.channelName.
      double timeStamp = d.getValueByName(this.timestampChannelName, this.timestampCalibrationMode);
      double hrvSample = d.getValueByName(SensorChannel.HEART_RATE, CalibrationMode.CAL.toString());
      if (Double.isNaN(timeStamp)) {
         timeStamp = d.getValueByName("Timestamp", CalibrationMode.CAL.toString());
      }

      if (Double.isNaN(hrvSample)) {
         hrvSample = d.getValueByName(HeartRateConstants.channelName, CalibrationMode.CAL.toString());
      }

      // Stays 0 when the heart rate is out of range, and that 0 is still written.
      double hrvOutput = 0.0D;
      // If either value is missing, no HRV_Response value is written.
      if (!Double.isNaN(timeStamp) && !Double.isNaN(hrvSample)) {
         // Divided by 1000 before the detector sees it, so the detector's intervals of 1 and 3 are
         // in these units.
         timeStamp /= 1000.0D;
         // only heart rates in a plausible range are fed to the detector
         if (hrvSample > 40.0D && hrvSample < 180.0D) {
            Object processOutput;
            // A null from the detector means no new summary, so its stored result is reused.
            if ((processOutput = this.rrDetector.process(timeStamp, hrvSample)) != null) {
               hrvOutput = (Double)processOutput;
            } else {
               hrvOutput = this.rrDetector.result;
            }
         }

         d.setValue(hrvChannel, hrvOutput);
      }

      return new AlgorithmResult(this.algorithmKey, d, this.resultType);
   }

   @Override
   public final List getOutputChannels(boolean showAll) {
      ArrayList list = new ArrayList();
      // Lists HRV_Response only when an algorithm entry is set.
      if (this.algorithmEntry != null) {
         list.addAll(channelMap.values());
      }

      return list;
   }

   @Override
   public final LinkedHashMap getSettings() {
      LinkedHashMap config = new LinkedHashMap();
      config.put("HRV_Enabled", this.getSetting("HRV_Enabled"));
      return config;
   }

   @Override
   public final void setSettings(LinkedHashMap config) {
      if (config.containsKey("HRV_Enabled")) {
         this.setSetting("HRV_Enabled", config.get("HRV_Enabled"));
      }
   }

   static {
      hrvChannel = new ConfigValue("HRV_Response", "HRV_Response", "no_units", Arrays.asList(CalibrationMode.CAL), true, true);
      LinkedHashMap map = new LinkedHashMap();
      map.put(hrvChannel.name, hrvChannel);
      // Read-only view holding the single output channel.
      channelMap = Collections.unmodifiableMap(map);
      // The entry's name is HrvConstants.channelName, copied from hrvChannelName.
      hrvInfo = new AlgorithmEntry(HrvConstants.channelName, HrvConstants.channelName, Arrays.asList(SensorChannel.HEART_RATE), 32768L, Arrays.asList(150), "no_units", Arrays.asList(hrvChannel));
      map = new LinkedHashMap();
      map.put(hrvInfo.name, hrvInfo);
      Collections.unmodifiableMap(map);
   }
}
