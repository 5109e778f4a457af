/*
 * Gives AbstractConsensysApi a do-nothing implementation. Every overridden callback has an empty
 * body, so progress, device, pairing, upload and GUI notifications sent to it are dropped.
 * getSessionAction is the only method that returns a value, and it always returns null. A subclass
 * can still replace the non-final overrides to react to a particular event, while the final ones
 * stay no-ops.
 */
package com.elvazo.consensysApi.Abstract;

import com.elvazo.core.CoreStatus;
import com.elvazo.driverUtilities.DeviceState;
import com.elvazo.driver.CaConfig;
import com.elvazo.driver.DriverDevice;
import com.elvazo.driver.DriverEvent;
import com.elvazo.driver.PairingEvent;
import com.elvazo.driver.settings.SettingsProfile;
import com.elvazo.driver.settings.SettingsUpdate;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.consensys.common.BackupTrial;
import com.elvazo.driverUtilities.DockProgress;
import com.elvazo.hardware.HardwareDevice;
import com.elvazo.grpc.ShimmerGRPC.BluetoothDevicesDetails.BluetoothDeviceDetails;
import com.elvazo.managers.serial.DockEvent;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.CompositeTask;
import com.elvazo.processing.DataItem;
import com.elvazo.processing.ProcessingUpdate;
import com.elvazo.processing.ProgressEvent;
import com.elvazo.processing.SessionProgressDetails;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class NullAppController extends AbstractConsensysApi {
	/**
	 * Ignores the map without reading or copying it, so no Bluetooth device list is kept here.
	 */
	@Override
	protected void updateBluetoothDeviceMap(TreeMap map) {
	}

	@Override
	protected void updateSpanList(List list) {
	}

	@Override
	protected void onSessionProgressStarted(SessionProgressDetails details) {
	}

	@Override
	protected void onSessionProgressUpdated(SessionProgressDetails sessionProgDetails) {
	}

	@Override
	public void refreshGui() {
	}

	@Override
	public void clearGui() {
	}

	@Override
	public void setStatusText(String text) {
	}

	@Override
	public void showMessage(String message) {
	}

	@Override
	public void showWarning(String message) {
	}

	/**
	 * Reads none of its twenty arguments, so a null DeviceState, BackupTrial, DockProgress or
	 * Double passes without error.
	 */
	@Override
	public void updateDeviceDetails(String name, String address, DeviceState state, BackupTrial version,
			DaughterCardId daughterCardId, String description, boolean flag1, boolean flag2, boolean flag3,
			boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8, boolean flag9,
			Double value1, DockProgress progress, Double value2, int index, String label) {
	}

	@Override
	public void updateDeviceState(String name, DeviceState state) {
	}

	@Override
	public void showError(String message) {
	}

	@Override
	public void setTitleText(String text) {
	}

	@Override
	public void setProgressValue(String name, double value) {
	}

	@Override
	public void setBatteryLevel(String name, double value) {
	}

	@Override
	public void setSignalQuality(String name, double value) {
	}

	@Override
	public void setDeviceName(String name) {
	}

	@Override
	public void setBusy(boolean busy) {
	}

	@Override
	public void resetGui() {
	}

	@Override
	public void updateCoreStatus(CoreStatus status) {
	}

	@Override
	public void updateBluetoothDevice(BluetoothDeviceDetails details) {
	}

	@Override
	public void updateDeviceMap(TreeMap map) {
	}

	@Override
	public void updateHardwareDevice(HardwareDevice device, String name, boolean enabled) {
	}

	@Override
	public void addHardwareDevice(HardwareDevice device, String name) {
	}

	@Override
	public void removeHardwareDevice(HardwareDevice device, String name) {
	}

	@Override
	public void refreshHardwareDevice(HardwareDevice device, String name) {
	}

	@Override
	public void showImage(BufferedImage image) {
	}

	@Override
	public void handleDriverEvent(DriverEvent event) {
	}

	@Override
	public void updateStatusBar() {
	}

	@Override
	public void setProgressPercent(String name, int value) {
	}

	@Override
	public void updateFileList(List list) {
	}

	@Override
	public void showProgress() {
	}

	@Override
	public void hideProgress() {
	}

	@Override
	public void enableControls() {
	}

	@Override
	public void disableControls() {
	}

	@Override
	public void refreshDeviceTable() {
	}

	@Override
	public void setSessionName(String name) {
	}

	@Override
	public void setTrialName(String name) {
	}

	@Override
	public void setParticipantName(String name) {
	}

	@Override
	public void handleDockEvent(DockEvent event) {
	}

	@Override
	public void onProgressStarted(ProgressEvent progEvent) {
	}

	@Override
	public void onProgressUpdated(ProgressEvent progEvent) {
	}

	@Override
	public void onSessionProgressFinished(SessionProgressDetails details) {
	}

	@Override
	public void handleClearSkyTask(ClearSkyTask clearSkyTask) {
	}

	@Override
	public final void refreshSessionTable() {
	}

	@Override
	public void removeSpan(int spanNum) {
	}

	@Override
	public void showInfo(String message) {
	}

	@Override
	public void showNotification(String message) {
	}

	@Override
	public void clearSelection() {
	}

	@Override
	public void updateMeasurements(double value1, double value2, double value3) {
	}

	@Override
	public void updateSignalStatus(boolean isSignalFound, double colorQuality, double batteryLevel) {
	}

	@Override
	public void showConnecting() {
	}

	@Override
	public void updateEegData(double[][] samples) {
	}

	@Override
	public void showConnected() {
	}

	@Override
	public void updateDrivers(DriverDevice[] devices) {
	}

	@Override
	public void handleProcessingUpdate(ProcessingUpdate update) {
	}

	@Override
	public void setFilePath(String path) {
	}

	@Override
	public void setFolderPath(String path) {
	}

	@Override
	public void applySettingsUpdate(SettingsUpdate update) {
	}

	@Override
	public final void showDialog(String text1, String text2, String text3) {
	}

	@Override
	public void updateSelection(Object selection) {
	}

	@Override
	public void updateDriver(DriverDevice device) {
	}

	@Override
	public void updateDeviceSettings(String name, SettingsProfile profile, boolean flag1, boolean flag2,
			boolean flag3, Double value, int index, boolean flag4, String label, long time, int count) {
	}

	@Override
	public void setConnected(boolean connected) {
	}

	@Override
	public final void setVersionText(String text) {
	}

	@Override
	public final void refreshPlots() {
	}

	@Override
	public final void onDataItemAdded(DataItem item) {
	}

	@Override
	public final void onDataItemUpdated(DataItem item) {
	}

	@Override
	public final void onDataItemRemoved(DataItem item) {
	}

	@Override
	public final void updateUploadSummary(HashMap summaryMap) {
	}

	@Override
	public final void handleCompositeTask(CompositeTask task) {
	}

	@Override
	public final void onDataItemArchived(DataItem item) {
	}

	@Override
	public final void updateDownloadSummary(HashMap summaryMap) {
	}

	@Override
	public final void startUploadView() {
	}

	@Override
	public final void stopUploadView() {
	}

	@Override
	public final void onPairingCompleted(PairingEvent pairedEvent) {
	}

	@Override
	public final void showUploadComplete() {
	}

	@Override
	public final void showUploadFailed() {
	}

	@Override
	public final void onPairingUpdated(PairingEvent pairedEvent) {
	}

	@Override
	public final void closeUploadView() {
	}

	@Override
	public final void onPairingStarted(PairingEvent pairedEvent) {
	}

	@Override
	public final SessionAction getSessionAction() {
		return null;
	}

	@Override
	public final void applyCaConfig(CaConfig caConfig) {
		
	}
	
	@Override
	public final void saveCaConfig(CaConfig caConfig) {

	}

}
