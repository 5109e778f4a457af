package com.elvazo.consensysApi.Abstract;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.database.DatabaseCallback;
import com.elvazo.database.DatabaseManager;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.NeuroTrialState;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.ResponseAlgorithm;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.TrialInfo;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.managers.serial.AbstractDockThread;
import com.elvazo.managers.video.MediaUtils;
import com.elvazo.plot.ViewType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * The application-level view of the program's devices and their state, as the windows of the
 * applications ask for it: whether devices are busy, streaming or of unknown firmware, the docks,
 * bases and SPANs found, the paired Bluetooth devices, the trial database, the live plot panel, the
 * plot and video options and the stage of a NeuroHome trial. The managers are those started
 * through {@link AbstractConsensysApi}.
 */
public final class DeviceRegistry {

	/** The stage of the NeuroHome trial under way. */
	public static NeuroTrialState sessionStage = NeuroTrialState.Unknown;
	/** How a session without reception is handled: {@link ModeConstants#LAST_VALID_VALUE} or {@link ModeConstants#MINUS_ONE_VALUE}. */
	public static int noReceptionMode = ModeConstants.LAST_VALID_VALUE;
	/** How a session without heart rate is handled: {@link ModeConstants#LAST_VALID_VALUE} or {@link ModeConstants#MINUS_ONE_VALUE}. */
	public static int noHeartRateMode = ModeConstants.LAST_VALID_VALUE;

	/** Length of the window of the live plots, in seconds. */
	private static final double PLOT_WINDOW_LENGTH = 5.0;

	private static DeviceRegistry instance;
	private static boolean individualPlotsEnabled = false;
	private static PlotPanel plotPanel;

	/** The settings of the NeuroHome trial, as last given. */
	private TrialInfo trialInfo = TrialInfo.getDefaultInstance();

	private DeviceRegistry() {
	}

	/** @return the one registry of the program */
	public static synchronized DeviceRegistry getInstance() {
		if (instance == null) {
			instance = new DeviceRegistry();
		}
		return instance;
	}

	// ---------------------------------------------------------------- devices

	/** @return true when no device of the list is pending: docked but not yet read */
	public static boolean allNotPending(List devices) {
		for (Object device : devices) {
			ShimmerDevice shimmer = (ShimmerDevice) device;
			if (shimmer.isDocked() && !shimmer.isInitialised()) {
				return false;
			}
		}
		return true;
	}

	/** @return true when a device of the list streams */
	public static boolean anyStreaming(List devices) {
		for (Object device : devices) {
			if (((ShimmerDevice) device).isStreaming()) {
				return true;
			}
		}
		return false;
	}

	/** @return true when the firmware of a device of the list is not known */
	public static boolean anyUnknown(List devices) {
		for (Object device : devices) {
			if (((ShimmerDevice) device).getFirmwareVersion().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** @return true while a dock runs a job or data is being recorded */
	public static boolean isBusy() {
		return DatabaseManager.isRecording()
				|| (AbstractConsensysApi.dockManager != null && AbstractConsensysApi.dockManager.isBusy());
	}

	/** Forgets the external device of this key. */
	public static void removeDevice(String key) {
		com.elvazo.managers.devices2.DeviceRegistry.removeDevice(key);
	}

	/** @return a new device of the older generation, for the settings of the applications */
	public static ShimmerDevice createBasicShimmer() {
		return com.elvazo.managers.devices2.DeviceRegistry.createBasicShimmer();
	}

	/** Gives each device of the list the board settings of the first. */
	public static void copySettings(ShimmerDevice from, List devices) {
		com.elvazo.managers.devices2.DeviceRegistry.syncBoardSettings(from, devices);
	}

	/** @return the Bluetooth devices paired with the host, by name */
	public static ConcurrentSkipListMap getPairedDevices() {
		ConcurrentSkipListMap<String, BluetoothDeviceInfo> paired = new ConcurrentSkipListMap<String, BluetoothDeviceInfo>();
		for (BluetoothDeviceInfo info : PlatformHwManager.mMapOfParsedBtComPorts.values()) {
			paired.put(info.name, info);
		}
		return paired;
	}

	/** @return the docks and bases looked after, by id; empty when the dock manager isn't started */
	public static ConcurrentSkipListMap getBaseMap() {
		return AbstractConsensysApi.dockManager == null ? new ConcurrentSkipListMap<String, AbstractDockThread>()
				: AbstractConsensysApi.dockManager.getDocks();
	}

	/** @return the SPANs known, by id */
	public static ConcurrentSkipListMap getSpanMap() {
		return SpanManager.getSpanMap();
	}

	/** @return whether the edition works with SPANs and bases */
	public static boolean usesSpanAndBaseHardware() {
		return AppConstants.isGqMode();
	}

	/** @return the files the last copies from the docks' SD cards failed on */
	public List getFailedFiles() {
		List failed = new ArrayList();
		if (AbstractConsensysApi.dockManager != null) {
			for (AbstractDockThread dock : AbstractConsensysApi.dockManager.getDocks().values()) {
				failed.addAll(dock.failedFiles);
			}
		}
		return failed;
	}

	/** @return 1 while data is streamed to LSL, else 0 */
	public static int getLslState() {
		return AppConstants.isLslEnabled() ? 1 : 0;
	}

	// ---------------------------------------------------------------- trials

	/** @return the trial database */
	public static DatabaseManager getDatabaseManager() {
		return DatabaseManager.getInstance();
	}

	/** Reads the data of the selected trials and sessions around the markers, for plotting; the callback gets it. */
	public static void requestPlot(HashMap selection, List markers, DatabaseCallback callback) {
		getDatabaseManager().requestSelectedData(selection, markers, callback);
	}

	/** Aggregates the data of the selected trials and sessions for each marker; the callback gets the results. */
	public static void requestAggregation(HashMap selection, List markers, DatabaseCallback callback) {
		for (Object marker : markers) {
			getDatabaseManager().requestAggregation(selection, null, callback, String.valueOf(marker));
		}
	}

	/** Keeps the settings of the NeuroHome trial given last. */
	public void setTrialInfo(TrialInfo info) {
		trialInfo = info;
	}

	/** @return how the responses of the trial are worked out */
	public ResponseAlgorithm getResponseAlgorithm() {
		return trialInfo.getResponseAlgorithm();
	}

	/** Same as {@link #getResponseAlgorithm()}. */
	public ResponseAlgorithm getGsrMode() {
		return getResponseAlgorithm();
	}

	// ---------------------------------------------------------------- views

	/** @return the panel of the live plots, made on first use over the API's data */
	public static synchronized PlotPanel getPlotPanel() {
		if (plotPanel == null) {
			plotPanel = new PlotPanel(ViewType.LIVE_DATA, AbstractConsensysApi.getInstance());
		}
		return plotPanel;
	}

	/** @return the length of the window of the live plots, in seconds */
	public static double getPlotWindowLength() {
		return PLOT_WINDOW_LENGTH;
	}

	/** @return whether each device gets a plot of its own */
	public static boolean isPlotPerShimmerEnabled() {
		return individualPlotsEnabled;
	}

	public static void setIndividualPlotsEnabled(boolean enabled) {
		individualPlotsEnabled = enabled;
	}

	/** Same as {@link #setIndividualPlotsEnabled(boolean)}. */
	public static void setIndividualPlotEnabled(boolean enabled) {
		setIndividualPlotsEnabled(enabled);
	}

	/** Turns the video sources on or off: off, every open source is stopped and closed. */
	public static synchronized void setVideoManagerEnabled(boolean enabled) {
		if (enabled && AbstractConsensysApi.videoManager == null) {
			AbstractConsensysApi.videoManager = new MediaUtils();
		} else if (!enabled && AbstractConsensysApi.videoManager != null) {
			AbstractConsensysApi.videoManager.stop();
			AbstractConsensysApi.videoManager.release();
			AbstractConsensysApi.videoManager = null;
		}
	}
}
