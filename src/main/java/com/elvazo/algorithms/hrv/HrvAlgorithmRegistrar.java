/*
 * Adds an HrvAlgorithm to a device whose daughter card or board qualifies, choosing the sampling
 * rate and timestamp channel from the board and communication type. Entries are keyed by name, so
 * at most one algorithm is added per call.
 */
package com.elvazo.algorithms.hrv;

import com.elvazo.algorithms.config.AlgorithmDefaults;
import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.algorithms.AlgorithmLoader;
import com.elvazo.driver.CommType;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.BoardInfo;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DaughterCardId;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class HrvAlgorithmRegistrar implements AlgorithmLoader { 
   @Override
   public final void loadAlgorithms(ShimmerDevice dev, CommType cType) {
      BoardInfo board = dev.boardInfo;
      DaughterCardId expID = dev.daughterCardId;
      LinkedHashMap entries = new LinkedHashMap();
      // HRV is offered for daughter cards 14 and 48 and for IEEE 802.15.4 boards
      if (expID.id == 14 || expID.id == 48 || board.supportsIeee802154()) {
         entries.put(HrvAlgorithm.hrvInfo.name, HrvAlgorithm.hrvInfo);
      }

      Iterator iterator = entries.values().iterator();

      while (iterator.hasNext()) {
         AlgorithmEntry info = (AlgorithmEntry)iterator.next();
         HrvAlgorithm algorithm = new HrvAlgorithm();
         if (dev.boardInfo.supportsIeee802154()) {
            if (cType == null) {
               cType = CommType.IEEE802154;
            }

            // The IEEE 802.15.4 rate is set first and replaced by the SD rate when cType is SD; a
            // null cType counts as IEEE 802.15.4 and keeps SYSTEM_TIMESTAMP.
            algorithm.setSamplingRate(dev.getSamplingRate(CommType.IEEE802154));
            
            String channelName = SensorChannel.SYSTEM_TIMESTAMP;
            if (cType == CommType.SD) {
               algorithm.setSamplingRate(dev.getSamplingRate(CommType.SD));
               channelName = SensorChannel.TIMESTAMP;
            }
            
            algorithm.setTimestampChannelName(channelName);
         } else {
            // A board without IEEE 802.15.4 support, qualifying only through card 14 or 48, uses
            // the Bluetooth rate and TIMESTAMP.
            algorithm.setSamplingRate(dev.getSamplingRate(CommType.BLUETOOTH));
            algorithm.setTimestampChannelName(SensorChannel.TIMESTAMP);
         }

         // All three paths read the timestamp in CAL mode.
         algorithm.setTimestampCalibrationMode(CalibrationMode.CAL.toString());
         algorithm.mode = AlgorithmDefaults.MODE;
         dev.addAlgorithm(algorithm);
      }
   }
}
