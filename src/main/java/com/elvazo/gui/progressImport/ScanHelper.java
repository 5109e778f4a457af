package com.elvazo.gui.progressImport;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.gui.MainWindow;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.ExpansionBoardChecker;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.CardDialog;
import com.elvazo.gui.StateConstants;

import java.util.Iterator;
import java.util.List;

public final class ScanHelper {

	public static void startSdScan(List sensors, List devices, boolean second,
			boolean third, boolean fourth,
			MainWindow deviceRegistry,
			ScanSdProgressPanel scanProgressPanel1, CardDialog cardDialog1) {

		// The progress panel is started before the scan begins, and the card is switched
		// afterwards.
		scanProgressPanel1.startScan(sensors, second, third);

		// Primary mode is checked first, so it wins if both modes report true; otherwise the plain
		// scan runs.
		if (AppConstants.isPrimaryMode()) {
			deviceRegistry.scanSdPrimary(devices);
		} else if (AppConstants.isSecondaryMode()) {
			deviceRegistry.scanSdSecondary(devices);
		} else {
			deviceRegistry.scanSd(devices);
		}
		cardDialog1.showPanel("Scan SD Panel");
		// The dialog is made visible only when fourth is set; otherwise only its panel changes.
		if(fourth) cardDialog1.setVisible(true);
	}

	/**
	 * A SD playback is only valid if all the sensors are compatible with the
	 * Daughterboard Hardware Id and Daughterboard RevSpecial
	 * 
	 * @param sensors
	 *            the sensors to check
	 */
	public static boolean allSensorsValid(List sensors) {
		// An empty list is valid. The first unsupported device ends the check.
		boolean allSensorsValid = true;
		Iterator i = sensors.iterator();
		while (i.hasNext()) {
			ShimmerDevice currSensor = (ShimmerDevice) i.next();
			int sensorExpBoardID = currSensor.versionInfo.firmwareIdentifier;
			if (!ExpansionBoardChecker.isSupported(currSensor.versionInfo.hardwareVersion, sensorExpBoardID)) {
				allSensorsValid = false;
				break;
			}
			if (sensorExpBoardID == 2 || sensorExpBoardID == 3) {
				// This is called with StateConstants.second, so board 3 passes without a firmware
				// check and only board 2 is version checked.
				boolean isVersionSupported = isSupportedDevice(
						StateConstants.second, currSensor);

				if (!isVersionSupported) {
					allSensorsValid = false;
					break;
				}
			}
		}

		return allSensorsValid;
	}


	private static boolean isTypeThreeSupported(int state,
			ShimmerDevice currSensor) {
		// Any board other than 3 gives false.
		boolean isTypeThreeSupported = false;

		if (currSensor.versionInfo.firmwareIdentifier == 3) {
			// This verifies settings number with firmware version number
			if (state != StateConstants.second) {
				isTypeThreeSupported = DebugLogger.isVersionCompatible(currSensor.versionInfo.firmwareIdentifier,
						currSensor.versionInfo.firmwareVersionMajor, currSensor.versionInfo.firmwareVersionMinor,
						currSensor.versionInfo.firmwareVersionInternal, 3, 1, 0, 0);
			} else {
				isTypeThreeSupported = true;
			}
		}

		return isTypeThreeSupported;
	}

	/**
	 * Boards other than 2 and 3 are never supported here.
	 */
	private static boolean isSupportedDevice(int state, ShimmerDevice currSensor) {
		/*
		 * This verifies settings number with firmware version number
		 */
		if (currSensor.versionInfo.firmwareIdentifier == 2) {
			// v0.14.0
			return DebugLogger.isVersionCompatible(currSensor.versionInfo.firmwareIdentifier,
					currSensor.versionInfo.firmwareVersionMajor, currSensor.versionInfo.firmwareVersionMinor,
					currSensor.versionInfo.firmwareVersionInternal, 2, 0, 14, 0);
		} else if (currSensor.versionInfo.firmwareIdentifier == 3) {
			/*
			 * This verifies settings number with firmware version number
			 */
			if (state != StateConstants.second) {
				return DebugLogger.isVersionCompatible(currSensor.versionInfo.firmwareIdentifier,
						currSensor.versionInfo.firmwareVersionMajor, currSensor.versionInfo.firmwareVersionMinor,
						currSensor.versionInfo.firmwareVersionInternal, 3, 1, 0, 0);
			} else {
				return true;
			}
		}

		return false;
	}

	/**
	 * Checks whether the version values of the devices are consistent with
	 * those of the first device
	 */
	public static Boolean isSettingsUniform(List sensors) {
		// The list must not be empty; get(0) throws otherwise.
		ShimmerDevice device1 = (ShimmerDevice) sensors
				.get(0);
		int referenceConfigTime = device1.versionInfo.firmwareVersionMajor;
		int referenceDensity = device1.versionInfo.firmwareVersionMinor;

		// -1 marks an unknown version, and any device with one makes the settings non-uniform.
		if (referenceConfigTime != -1 && referenceDensity != -1) {
			for (Iterator i = sensors.iterator(); i.hasNext();) {
				ShimmerDevice currSensor = (ShimmerDevice) i.next();
				if (currSensor.versionInfo.firmwareVersionMajor != -1
						&& currSensor.versionInfo.firmwareVersionMinor != -1) {
					if (referenceConfigTime != currSensor.versionInfo.firmwareVersionMajor
							&& referenceDensity != currSensor.versionInfo.firmwareVersionMinor) {
						return false;
					}
				} else {
					return false;
				}

			}

			// Internal mode accepts uniform settings without the board check.
			if (AppUtils.getInternalMode()) {
				return true;
			}
			boolean isTypeThreeSupported = isTypeThreeSupported(StateConstants.third,
					device1);
			// Board 0x09 passes; otherwise only board 3 with a compatible firmware passes.
			if (device1.versionInfo.firmwareIdentifier == 0x09) {
				return true;
			}
			return isTypeThreeSupported;

		} else {
			return false;
		}
	}
}
