/*
 * Creates gait algorithm instances for a device. The gait entries are filtered against the device,
 * and each entry that remains becomes a GaitAlgorithm. Each one is wired to the device's
 * connection for the requested comm type, given the timestamp signal and calibrated mode, and then
 * added to the device.
 */
package com.elvazo.algorithms.gait;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.algorithms.AlgorithmFactory;
import com.elvazo.driver.CommType;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.SensorInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GaitAlgorithmFactory
  implements AlgorithmFactory
{
  @Override
  public final void createAlgorithms(ShimmerDevice device, CommType commType)
  {
    SensorInfo sensorInfo = device.sensorInfo;
    DaughterCardId daughterCard = device.daughterCardId;
    Map<String, AlgorithmEntry> sensorAlgorithms = new LinkedHashMap();
    Map<String, AlgorithmEntry> candidateAlgorithms = GaitAlgorithm.algorithmsByName;
    // Replaces the empty map above; the loop runs once for each entry that filterEntries returns.
    sensorAlgorithms = AlgorithmEntry.filterEntries(device, candidateAlgorithms);
    for (AlgorithmEntry algorithm : sensorAlgorithms.values()) {
      Algorithm gaitAlgorithm = new GaitAlgorithm(algorithm);
      // Connection, timestamp signal and calibration mode are set before addAlgorithm, so the
      // device receives an instance that is already configured.
      gaitAlgorithm.setConnection(device.getCommunication(commType));
      gaitAlgorithm.setTimeStampSignal(SensorChannel.TIMESTAMP);
      gaitAlgorithm.setCalibrationMode(CalibrationMode.CAL.toString());
      
      device.addAlgorithm(gaitAlgorithm);
    }
  }
}
