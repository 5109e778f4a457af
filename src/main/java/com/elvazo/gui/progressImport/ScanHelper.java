package com.elvazo.gui.progressImport;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.gui.MainWindow;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.ExpansionBoardChecker;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.CardDialog;
import com.elvazo.gui.StateConstants;

import com.elvazo.driverUtilities.DeviceState;
import com.elvazo.processing.DeviceInfo;
import com.elvazo.processing.TaskStatus;
import com.elvazo.progress.DeviceProgress;
import com.elvazo.progress.OperationProgress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingWorker;

public final class ScanHelper {

	public static void startSdScan(List sensors, List devices, boolean autoImport,
			boolean allowAdd, boolean showDialog,
			MainWindow mainWindow,
			ScanSdProgressPanel scanProgressPanel, CardDialog cardDialog) {

		// The progress panel is started before the scan begins, and the card is switched
		// afterwards.
		scanProgressPanel.startScan(sensors, autoImport, allowAdd);

		// Primary mode is checked first, so it wins if both modes report true; otherwise the plain
		// scan runs.
		if (AppConstants.isPrimaryMode()) {
			mainWindow.scanSdPrimary(devices);
		} else if (AppConstants.isSecondaryMode()) {
			mainWindow.scanSdSecondary(devices);
		} else {
			mainWindow.scanSd(devices);
		}
		new ScanResultWorker(sensors, scanProgressPanel).execute();
		cardDialog.showPanel("Scan SD Panel");
		// The dialog is made visible only when showDialog is set; otherwise only its panel changes.
		if(showDialog) cardDialog.setVisible(true);
	}

	/**
	 * Hands the scan card the outcome of the scans: once every dock holding one of the sensors has
	 * read its card, one row per sensor and the trials found in the logs listed.
	 */
	static final class ScanResultWorker extends SwingWorker<List, Object> {
		private final List sensors;
		private final ScanSdProgressPanel panel;
		private final OperationProgress progress = new OperationProgress();

		ScanResultWorker(List sensors, ScanSdProgressPanel panel) {
			this.sensors = sensors;
			this.panel = panel;
		}

		@Override
		protected List doInBackground() throws Exception {
			List files = new ArrayList();
			List docks = new ArrayList();
			for (Object item : sensors) {
				ShimmerDevice sensor = (ShimmerDevice) item;
				com.elvazo.managers.serial.AbstractDockThread dock = sensor.dockId == null ? null : MainWindow.getDockManager().getDock(sensor.dockId);
				while (dock != null && dock.state == DeviceState.STATE_BUSY) {
					Thread.sleep(100);
				}
				DeviceProgress row = new DeviceProgress(new DeviceInfo(sensor.location, sensor.getMacIdParsed(), sensor.getFirmwareVersion()));
				row.deviceInfo.name = sensor.deviceName;
				row.status = dock == null ? TaskStatus.FAIL_OUTRIGHT : TaskStatus.SUCCESS;
				row.setPercent(100);
				progress.deviceProgressMap.put(sensor.location, row);
				progress.completedCount++;
				// a basic dock lists its device's logs with the device, a base with itself
				files.addAll(sensor.sdFiles);
				if (dock == null) {
					progress.failedCount++;
				} else if (!docks.contains(dock)) {
					docks.add(dock);
					files.addAll(dock.dataFiles);
				}
			}
			return MainWindow.getBackupHandler().buildSessions(files);
		}

		@Override
		protected void done() {
			try {
				panel.setSessions(get());
			} catch (Exception e) {
				e.printStackTrace();
			}
			panel.updateProgress(progress);
		}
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
			if (!ExpansionBoardChecker.isSupported(currSensor.versionInfo.hardwareVersion, currSensor.daughterCardId.id)) {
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
		int referenceVersionMajor = device1.versionInfo.firmwareVersionMajor;
		int referenceVersionMinor = device1.versionInfo.firmwareVersionMinor;

		// -1 marks an unknown version, and any device with one makes the settings non-uniform.
		if (referenceVersionMajor != -1 && referenceVersionMinor != -1) {
			for (Iterator i = sensors.iterator(); i.hasNext();) {
				ShimmerDevice currSensor = (ShimmerDevice) i.next();
				if (currSensor.versionInfo.firmwareVersionMajor != -1
						&& currSensor.versionInfo.firmwareVersionMinor != -1) {
					if (referenceVersionMajor != currSensor.versionInfo.firmwareVersionMajor
							|| referenceVersionMinor != currSensor.versionInfo.firmwareVersionMinor) {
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
