package com.elvazo.algorithms.stats;

import com.elvazo.algorithms.AlgorithmRegistrar;
import com.elvazo.algorithms.gsr.GsrMetricsAlgorithm;
import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.driver.CommType;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.CalibrationMode;

/**
 * Registers the GSR metrics algorithm ({@link AnalysisState#ALGORITHM_DETAILS}) on a device whose
 * hardware carries (or, for an 802.15.4 device, streams) the skin conductance channel, at the sampling rate of the comm type its data
 * comes through (Bluetooth when none is given).
 */
public final class StatsAlgorithmRegistrar implements AlgorithmRegistrar {

	@Override
	public void registerAlgorithms(ShimmerDevice device, CommType commType) {
		if (!(device instanceof Ieee802154Device ? ((Ieee802154Device) device).getEnabledChannels(null)
				: device.getMapOfChannels(null, null, true, false)).containsKey(GsrProcessing.gsrChannelName)) {
			return;
		}
		CommType type = commType == null ? CommType.BLUETOOTH : commType;
		GsrMetricsAlgorithm algorithm = new GsrMetricsAlgorithm();
		algorithm.setSamplingRate(device.getSamplingRate(type));
		algorithm.setTimestampChannelName(SensorChannel.TIMESTAMP);
		algorithm.setTimestampCalibrationMode(CalibrationMode.CAL.toString());
		device.addAlgorithm(algorithm);
	}
}
