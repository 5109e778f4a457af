package com.elvazo.algorithms.signal;

import com.elvazo.algorithms.AlgorithmRegistrar;
import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.ConfigValue;

/**
 * Registers the {@link SignalAlgorithm} on a device whose hardware carries (or, for an 802.15.4 device, streams) the skin conductance
 * channel, smoothing that channel at the rate of the comm type its data comes through (Bluetooth
 * when none is given).
 */
public final class SignalAlgorithmRegistrar implements AlgorithmRegistrar {

	@Override
	public void registerAlgorithms(ShimmerDevice device, CommType commType) {
		ConfigValue channel = (device instanceof Ieee802154Device ? ((Ieee802154Device) device).getEnabledChannels(null)
				: device.getMapOfChannels(null, null, true, false)).get(GsrProcessing.gsrChannelName);
		if (channel == null) {
			return;
		}
		SignalAlgorithm algorithm = new SignalAlgorithm(GsrProcessing.gsrChannelName);
		algorithm.setUnit(channel.unit);
		algorithm.setSamplingRate(device.getSamplingRate(commType == null ? CommType.BLUETOOTH : commType));
		device.addAlgorithm(algorithm);
	}
}
