/*
 * Picks the DeviceAlgorithm entries a device gets from its radio mode and daughter card, then
 * builds one DeviceAlgorithm per chosen entry, configures its comm settings, channel, calibration
 * mode and option, and adds it to the device.
 */
package com.elvazo.algorithms.calibration2;

import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.algorithms.AlgorithmOptions;
import com.elvazo.algorithms.AlgorithmRegistrar;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.CommType;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.RadioMode;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DaughterCardId;

import java.util.LinkedHashMap;

/**
 * Registers the {@link DeviceAlgorithm} entries supported by a device, depending on
 * its radio mode and its daughter card.
 */
public final class CalibrationRegistrar implements AlgorithmRegistrar {

	@Override
	public void registerAlgorithms(ShimmerDevice device, CommType commType){
		RadioMode mRadioMode = device.radioMode;
		
		DaughterCardId boardId = device.daughterCardId;
		
		// Keyed by entry key, so repeated entries collapse and registration follows insertion
		// order.
		LinkedHashMap<String,AlgorithmEntry> algorithmsToRegister = new LinkedHashMap<String,AlgorithmEntry>();
		// A fully supported radio mode gets every entry, whatever the daughter card.
		if (RadioMode.isFullySupported(mRadioMode.id)) {
			algorithmsToRegister.putAll(DeviceAlgorithm.ALL_ENTRIES);
			
		} else {
			// SD mode gets only the SD entry; otherwise only the listed card ids get entries, and
			// any other card gets none.
			if(device.radioMode.isSdMode()) {
				algorithmsToRegister.put(DeviceAlgorithm.SD_ENTRY.key, DeviceAlgorithm.SD_ENTRY);
			} else {
				// daughter card ids that support all entries
				if (boardId.id == 37 || boardId.id == 47
						|| boardId.id == -2) {
					algorithmsToRegister.putAll(DeviceAlgorithm.ALL_ENTRIES);
				}
			}
		}
		
		// SD-mode devices get the SD flag and SD comm settings, and all others get Bluetooth
		// settings.
		for (AlgorithmEntry algorithmEntry : algorithmsToRegister.values()) {
			DeviceAlgorithm algorithm = new DeviceAlgorithm(device, algorithmEntry);
			if (device.radioMode.isSdMode()){
				algorithm.setSdMode(true);
				algorithm.setCommSettings(device.getCommSettings(CommType.SD));
			} else {
				algorithm.setCommSettings(device.getCommSettings(CommType.BLUETOOTH));
			}
			algorithm.setSensorChannel(SensorChannel.DEFAULT);
			algorithm.setCalibrationMode(CalibrationMode.CAL.toString());
			algorithm.option = AlgorithmOptions.DEFAULT_OPTION;
			device.addAlgorithm(algorithm);
		}
	}

}
