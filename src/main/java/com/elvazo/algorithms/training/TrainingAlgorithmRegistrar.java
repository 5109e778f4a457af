package com.elvazo.algorithms.training;

import com.elvazo.algorithms.AlgorithmRegistrar;
import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.driver.CommType;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;

/**
 * Registers the {@link TrainingAlgorithm} on a device whose hardware carries (or, for an 802.15.4 device, streams) the skin conductance
 * channel, training on that channel for the device's {@link TrainingAlgorithm#TRAINING_PERIOD}
 * setting (0 seconds when the device has none).
 */
public final class TrainingAlgorithmRegistrar implements AlgorithmRegistrar {

	@Override
	public void registerAlgorithms(ShimmerDevice device, CommType commType) {
		if (!(device instanceof Ieee802154Device ? ((Ieee802154Device) device).getEnabledChannels(null)
				: device.getMapOfChannels(null, null, true, false)).containsKey(GsrProcessing.gsrChannelName)) {
			return;
		}
		Object period = device.getConfigValue(null, TrainingAlgorithm.TRAINING_PERIOD);
		double seconds = period instanceof Number ? ((Number) period).doubleValue() : 0;
		TrainingAlgorithm algorithm = new TrainingAlgorithm(GsrProcessing.gsrChannelName, seconds);
		algorithm.setSamplingRate(device.getSamplingRate(commType == null ? CommType.BLUETOOTH : commType));
		algorithm.setTimestampChannelName(SensorChannel.TIMESTAMP);
		device.addAlgorithm(algorithm);
	}
}
