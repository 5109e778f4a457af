package com.elvazo.algorithms.emgprocessing;

import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.algorithms.AlgorithmOptions;
import com.elvazo.algorithms.AlgorithmRegistrar;
import com.elvazo.algorithms.emg.EmgProcessing;
import com.elvazo.driver.CommType;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.CalibrationMode;

/**
 * Registers the {@link EmgProcessing} entries over Bluetooth on the devices of the first EMG
 * release: those fitted with an EMG daughter card (ids 37 and 47).
 */
public final class BluetoothEmgReleaseOne implements AlgorithmRegistrar {

	@Override
	public void registerAlgorithms(ShimmerDevice device, CommType commType) {
		if (device.daughterCardId == null || (device.daughterCardId.id != 37 && device.daughterCardId.id != 47)) {
			return;
		}
		for (Object value : EmgProcessing.channelsByKey.values()) {
			EmgProcessing algorithm = new EmgProcessing((AlgorithmEntry) value);
			algorithm.setCommSettings(device.getCommSettings(CommType.BLUETOOTH));
			algorithm.setSensorChannel(SensorChannel.DEFAULT);
			algorithm.setCalibrationMode(CalibrationMode.CAL.toString());
			algorithm.option = AlgorithmOptions.DEFAULT_OPTION;
			device.addAlgorithm(algorithm);
		}
	}
}
