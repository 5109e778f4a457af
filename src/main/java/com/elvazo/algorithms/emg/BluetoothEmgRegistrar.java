/*
 * Collects the EmgProcessing entries when the daughter card is one of the listed ids or the radio
 * mode is FULL, then creates one EmgProcessing per entry with Bluetooth comm settings, the default
 * channel, CAL calibration and the default option, and adds each to the device.
 */
package com.elvazo.algorithms.emg;

import com.elvazo.algorithms.AlgorithmOptions;
import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.algorithms.AlgorithmRegistrar;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.CommType;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.RadioMode;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DaughterCardId;

import java.util.LinkedHashMap;

/**
 * Registers the {@link EmgProcessing} entries over Bluetooth for devices whose
 * daughter card or radio mode supports them.
 */
public final class BluetoothEmgRegistrar implements AlgorithmRegistrar {

	@Override
	public void registerAlgorithms(ShimmerDevice device, CommType commType) {
		RadioMode mRadioMode = device.radioMode;
		DaughterCardId boardId = device.daughterCardId;
		
		// Both conditions can add the same map; because putAll with the same keys overwrites, each
		// entry is still registered once.
		LinkedHashMap<String,AlgorithmEntry> algorithmsToRegister = new LinkedHashMap<String,AlgorithmEntry>();
		// daughter card ids that support these entries
		if (boardId.id == 37 || boardId.id == 47
				|| boardId.id == -2) {
			algorithmsToRegister.putAll(EmgProcessing.channelsByKey);
		}
		if (mRadioMode.id == RadioMode.FULL) {
			algorithmsToRegister.putAll(EmgProcessing.channelsByKey);
		}
		for (AlgorithmEntry algorithmEntry : algorithmsToRegister.values()) {
			EmgProcessing algorithm = new EmgProcessing( algorithmEntry);
			algorithm.setCommSettings(device.getCommSettings(CommType.BLUETOOTH));
			algorithm.setSensorChannel(SensorChannel.DEFAULT);
			algorithm.setCalibrationMode(CalibrationMode.CAL.toString());
			algorithm.option = AlgorithmOptions.DEFAULT_OPTION;
			device.addAlgorithm(algorithm);
		}
	}

}
