package com.elvazo.consensysApi.Abstract;

import com.elvazo.algorithmmanager.AlgorithmManager;
import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.gsr.GsrTrendAlgorithm;
import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.connection.ConnectionEvent;
import com.elvazo.connection.ConnectionState;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.BackupTrial;
import com.elvazo.core.CoreStatus;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CaConfig;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackPayload;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.DriverDevice;
import com.elvazo.driver.DriverEvent;
import com.elvazo.driver.PairingEvent;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driver.settings.SettingsProfile;
import com.elvazo.driver.settings.SettingsUpdate;
import com.elvazo.driverUtilities.BatteryStatus;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ChargingStatus;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceState;
import com.elvazo.driverUtilities.HardwareInfo;
import com.elvazo.driverUtilities.SensorConfiguration;
import com.elvazo.driverUtilities.DockProgress;
import com.elvazo.grpc.ShimmerGRPC.BluetoothDevicesDetails.BluetoothDeviceDetails;
import com.elvazo.hardware.HardwareDevice;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.managers.bluetoothManagerPc.PairingProgress;
import com.elvazo.managers.dataImportManager.DataImportManager;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.managers.serial.BasicConnection;
import com.elvazo.managers.serial.DockEvent;
import com.elvazo.managers.serial.DockManager;
import com.elvazo.managers.serial.AbstractDockThread;
import com.elvazo.managers.serial.LedAnimation;
import com.elvazo.managers.serial.ShimmerDeviceThread;
import com.elvazo.driverUtilitiesClosed.BootstrapFile;
import com.elvazo.managers.video.MediaUtils;
import com.elvazo.plot.ViewType;
import com.elvazo.processing.ClearSkyTask;
import com.elvazo.processing.CompositeTask;
import com.elvazo.processing.DataItem;
import com.elvazo.processing.JobDetails;
import com.elvazo.processing.JobType;
import com.elvazo.processing.ProcessingUpdate;
import com.elvazo.processing.ProgressEvent;
import com.elvazo.processing.ProgressSp;
import com.elvazo.processing.SessionProgressDetails;
import com.elvazo.settings.ShimmerSettings;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * The base of the applications built on the program's API (the test bench, the tray app, the
 * headless controller): it starts the managers an application asks for (platform hardware,
 * docks, Bluetooth, import, SPAN, gRPC, ...), keeps them in static fields shared by the whole
 * program, and turns what the managers report into calls of the application's callbacks.
 * <p>
 * Three families of callbacks are offered, for the three kinds of application: the
 * {@code update*}/{@code show*}/{@code on*Progress*} views of a full GUI, which every application
 * implements (headless ones through {@link NullAppController}); the {@code event*} callbacks of
 * the tray app; and the {@code on*} callbacks of the test bench. The last two do nothing unless
 * overridden.
 * <p>
 * The controller is itself a {@link CallbackHandler}: it waits for the data of the managers and
 * passes every data set it receives on to the handlers waiting for its own data (plots,
 * animations). It also writes the streamed data of the devices to files when asked
 * ({@link #createDataFile}), and works out the packet reception rate of each streaming device.
 */
public abstract class AbstractConsensysApi extends CallbackHandler {

	/** The columns of the Bluetooth device table, one-based. */
	public static final class ColumnIndex {
		public static final int SELECT = 1;
		public static final int NAME = 2;
		public static final int MAC_ID = 3;
		public static final int COM_PORT = 4;
		public static final int CHARGING_STATE = 5;
		public static final int TRIAL = 6;
		public static final int SESSION = 7;
		public static final int STATE = 8;

		private ColumnIndex() {
		}
	}

	/** System property naming the port of the gRPC server. */
	public static final String GRPC_PORT_PROPERTY = "consensys.grpc.port";

	/** Port of the gRPC server when none is set. */
	public static final int DEFAULT_GRPC_PORT = 60404;

	/** System property naming the port of the NeuroHome service, and its port when none is set. */
	public static final String NEUROHOME_PORT_PROPERTY = "neurohome.grpc.port";
	public static final int DEFAULT_NEUROHOME_PORT = 50050;

	/** How often the packet reception rates are worked out, in ms. */
	private static final long RECEPTION_INTERVAL_MS = 1000;

	// ---------------------------------------------------------------- managers

	/** Scans the host's hardware. */
	public static PlatformHwManager platformHwManager;
	/** Looks after the docks and bases. */
	public static DockManager dockManager;
	/** Connects and streams the Bluetooth devices. */
	public static BluetoothConnectionManager connectionManager;
	/** The Bluetooth manager again: the devices the applications configure and stream. */
	public static BluetoothConnectionManager deviceManager;
	/** Copies and parses the files of the devices' SD cards. */
	public static DataImportManager importManager;
	/** Looks after the SPAN radio dongles. */
	public static SpanManager spanManager;
	/** The gRPC server of the program's devices, when started. */
	public static com.elvazo.managers.grpc.GrpcServer grpcServer;
	/** The trial-state server of the home application, when started; {@link StatusPollTask} sends it the state. */
	public static com.elvazo.managers.grpc.messages.NeuroHomeServer neurohomeServer;
	/** The video sources, when started. */
	public static MediaUtils videoManager;
	/** Runs the algorithms loaded from a folder of plug-ins on the devices' data, when loaded. */
	public static AlgorithmManager algorithmManager;
	/** The trials recorded to SQLite databases. */
	public static TrialDatabase database = TrialDatabase.getInstance();
	/** Same as {@link #database}: creates trials and saves the devices taking part. */
	public static TrialDatabase sqliteManager = database;
	/** Same as {@link #database}: takes the messages that end trials. */
	public static TrialDatabase messageHandler = database;
	/** Where the sessions of the trials come from: {@link #database}. */
	protected static TrialDatabase sessionSource = database;
	/** The SPAN dongle used as spectrum analyser, once asked for. */
	private static SpectrumAnalyzer spectrumAnalyzer;
	/** The plot panels showing this API's data, by title. */
	protected static final Map<String, PlotPanel> plotPanelManagers = new ConcurrentHashMap<String, PlotPanel>();

	/** The managers started so far. */
	protected static final List<ManagerType> startedManagers = new ArrayList<ManagerType>();

	/** The controller made last. */
	private static AbstractConsensysApi instance;

	// ---------------------------------------------------------------- update check

	/** Whether the application shows the results of update checks in dialogs. */
	public static boolean guiMode = false;
	/** The window the update dialogs belong to. */
	public static Component updateDialogParent;
	/** Shows the progress and the results of update checks. */
	public static UpdateDialog updateDialog = new UpdateDialog();

	// ---------------------------------------------------------------- sessions

	/** The sessions of each trial, by trial id, as last read from {@link #sessionSource}. */
	protected Map sessionMap = new HashMap();

	/** The handler whose data the views of this controller wait for: the controller itself. */
	public final CallbackHandler dataSource = this;

	protected static final DebugLogger logger = new DebugLogger("ConsensysApi", true);

	// ---------------------------------------------------------------- data files

	/** A data file being written for a device. */
	private static final class DataFile {
		final String folder;
		final String name;
		final List<String> columns;
		String delimiter = ",";
		String extension = ".csv";
		BufferedWriter writer;

		DataFile(String folder, String name, List<String> columns) {
			this.folder = folder;
			this.name = name;
			this.columns = new ArrayList<String>(columns);
		}
	}

	private final Map<String, DataFile> dataFiles = new ConcurrentHashMap<String, DataFile>();
	private volatile boolean fileWritingEnabled = true;

	/** Sensor configurations waiting to be written to devices once they have initialised. */
	private final Map<String, SensorConfiguration> pendingConfigurations = new ConcurrentHashMap<String, SensorConfiguration>();

	// ---------------------------------------------------------------- reception rates

	/** Packets received from a streaming device in the current window, for its current reception rate. */
	private static final class Reception {
		long windowStart = System.currentTimeMillis();
		long windowCount;
	}

	private final Map<String, Reception> receptions = new ConcurrentHashMap<String, Reception>();

	protected AbstractConsensysApi() {
		setThreadName("ConsensysApi");
		instance = this;
	}

	/** @return the controller made last */
	public static AbstractConsensysApi getInstance() {
		return instance;
	}

	/** Writes a line to the API's log. */
	public static void log(String message) {
		logger.log(message);
	}

	/** Called when the updates of a check have been installed: the update dialog is done. */
	public static void onUpdateFinished() {
		log("Updates installed");
		updateDialog.hideProgress();
	}

	// ---------------------------------------------------------------- starting managers

	/**
	 * Makes the managers of the list, in its order, and tells the application as each is ready;
	 * the work is done here, on the caller's thread.
	 */
	public void initManagers(List<ManagerType> managers) {
		synchronized (startedManagers) {
			if (startedManagers.isEmpty()) {
				new ShutdownRegistrar().attachShutdownHook(this);
			}
		}
		for (ManagerType type : managers) {
			try {
				startManager(type);
				synchronized (startedManagers) {
					startedManagers.add(type);
				}
			} catch (Exception e) {
				logger.logError("Manager " + type + " failed to start: " + e);
			}
		}
		eventAllManagersInitialised();
	}

	/**
	 * Makes the managers of the list on a thread of its own; the application learns of each from
	 * its callbacks.
	 */
	public void startManagers(final List<ManagerType> managers) {
		Thread starter = new Thread(new Runnable() {
			@Override
			public void run() {
				initManagers(managers);
			}
		}, "ManagerStarter");
		starter.start();
	}

	private void startManager(ManagerType type) throws IOException {
		switch (type) {
		case PLATFORM_MANAGER:
			startPlatformManager();
			break;
		case DOCK_MANAGER:
			startPlatformManager();
			dockManager = new DockManager(platformHwManager);
			setWaitForData(dockManager);
			Thread docks = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						dockManager.initialise();
						onBtDevicesRefreshed();
						onDockManagerInitialised(dockManager.getDockIds());
					} catch (RuntimeException e) {
						logger.logError("Dock manager failed: " + e);
						onDockManagerInitFailed();
					}
				}
			}, "DockManagerInit");
			docks.start();
			break;
		case BLUETOOTH_MANAGER:
			startPlatformManager();
			connectionManager = new BluetoothConnectionManager();
			deviceManager = connectionManager;
			setWaitForData(connectionManager);
			eventBluetoothManagerInitialised();
			onBtDevicesRefreshed();
			break;
		case IMPORT_MANAGER:
			importManager = new DataImportManager();
			setWaitForData(importManager);
			break;
		case SPAN_MANAGER:
			spanManager = SpanManager.getInstance();
			break;
		case DATABASE_MANAGER:
			setWaitForData(database);
			break;
		case VIDEO_MANAGER:
			videoManager = new MediaUtils();
			break;
		case ALGORITHM_MANAGER:
			loadFromPath(AppConstants.pluginDirectory);
			break;
		case GRPC_SERVER:
			int port = Integer.getInteger(GRPC_PORT_PROPERTY, DEFAULT_GRPC_PORT).intValue();
			grpcServer = new com.elvazo.managers.grpc.GrpcServer(new com.elvazo.managers.devices2.DeviceRegistry(), port);
			break;
		default:
			logger.log("Manager " + type + " is not started by this API");
		}
	}

	/**
	 * Starts the NeuroHome service of the home application on the port of
	 * {@link #NEUROHOME_PORT_PROPERTY}: its clients set the trial (message 1015 to the handlers
	 * waiting for the server) and get the trial's stage every second ({@link StatusPollTask}) and
	 * the data sets the server is given.
	 */
	public static com.elvazo.managers.grpc.messages.NeuroHomeServer startNeuroHomeServer() throws IOException {
		neurohomeServer = new com.elvazo.managers.grpc.messages.NeuroHomeServer(Integer.getInteger(NEUROHOME_PORT_PROPERTY, DEFAULT_NEUROHOME_PORT).intValue());
		new java.util.Timer("NeuroHomeStatusPoll", true).schedule(new StatusPollTask(), 1000, 1000);
		return neurohomeServer;
	}

	private static synchronized void startPlatformManager() {
		if (platformHwManager == null) {
			platformHwManager = new PlatformHwManager();
			platformHwManager.readDeviceInfo();
		}
	}

	// ---------------------------------------------------------------- the API

	/** @return the dock manager, or null when not started */
	public static DockManager getDockManager() {
		return dockManager;
	}

	/** @return the Bluetooth manager, or null when not started */
	public static BluetoothConnectionManager getBluetoothManager() {
		return connectionManager;
	}

	/** @return the SPAN manager, or null when not started */
	public static SpanManager getSpanManager() {
		return spanManager;
	}

	/** @return the video sources, or null when not started */
	public static MediaUtils getVideoManager() {
		return videoManager;
	}

	/** @return the plot panels showing this API's data, by title: the live map */
	public static Map<String, PlotPanel> getPlotPanelManagers() {
		return plotPanelManagers;
	}

	/** Keeps a plot panel among those showing this API's data. */
	public static void addPlotPanelManager(PlotPanel panel) {
		plotPanelManagers.put(panel.getTitle(), panel);
	}

	/** @return the SPAN dongle used as spectrum analyser; the SPAN manager starts when needed */
	public static synchronized SpectrumAnalyzer getSpectrumAnalyzer() {
		if (spanManager == null) {
			spanManager = SpanManager.getInstance();
		}
		if (spectrumAnalyzer == null) {
			startPlatformManager();
			spectrumAnalyzer = new SpectrumAnalyzer(spanManager);
		}
		return spectrumAnalyzer;
	}

	/** @return the Bluetooth manager, or null when not started */
	public BluetoothConnectionManager getDeviceManager() {
		return connectionManager;
	}

	/**
	 * The channels the connected Bluetooth devices stream, one row per channel and calibration:
	 * the device's port (its key), the channel, the calibration and the unit.
	 */
	public List getSignalRows() {
		List<String[]> rows = new ArrayList<String[]>();
		for (Map.Entry<String, ShimmerDevice> entry : new TreeMap<String, ShimmerDevice>(BluetoothConnectionManager.getConnectedDevices()).entrySet()) {
			for (String[] row : entry.getValue().getChannelList(new String[0])) {
				row[0] = entry.getKey();
				rows.add(row);
			}
		}
		return rows;
	}

	// ---------------------------------------------------------------- algorithms

	/** Loads the algorithm plug-ins of a folder; their algorithms can then be added to devices. */
	public void loadFromPath(String path) {
		if (algorithmManager != null) {
			removeSetWaitForData(algorithmManager);
		}
		algorithmManager = new AlgorithmManager(path);
		setWaitForData(algorithmManager);
	}

	/** @return the names of the algorithms of the plug-ins loaded */
	public List getLoadedNames() {
		return algorithmManager == null ? new ArrayList() : algorithmManager.getPluginNames();
	}

	/** @return a new instance of the loaded algorithm of this name, or null when there is none */
	public Algorithm getAlgorithm(String name) {
		return algorithmManager == null ? null : algorithmManager.getPluginByName(name);
	}

	/**
	 * Runs the continuous algorithms registered for the device of this key (its port) on its data
	 * set; a device whose data carries skin conductance gets its GSR trend registered at its first
	 * such set. The manager is made if none was loaded.
	 */
	public static void runContinuousAlgorithms(DataSet dataSet, String key) {
		AlgorithmManager manager;
		synchronized (AbstractConsensysApi.class) {
			if (algorithmManager == null) {
				algorithmManager = new AlgorithmManager(AppConstants.pluginDirectory);
			}
			manager = algorithmManager;
			ShimmerDevice device = BluetoothConnectionManager.getDevice(key);
			if (device != null && !Double.isNaN(dataSet.getValue(GsrProcessing.gsrChannelName, CalibrationMode.CAL))) {
				boolean registered = false;
				for (Object row : manager.collectAlgorithmRows(key, new ArrayList())) {
					registered |= GsrTrendAlgorithm.GSR_TREND.equals(((String[]) row)[1]);
				}
				if (!registered) {
					manager.registerAlgorithm(key, new GsrTrendAlgorithm(device.getSamplingRate()), GsrTrendAlgorithm.GSR_TREND);
				}
			}
		}
		manager.runContinuousAlgorithm(dataSet, key);
	}

	/**
	 * Runs the algorithm on the data of the device of this key (its port) from now on.
	 *
	 * @param deviceKey the device's port
	 * @param algorithm the algorithm, initialised
	 * @param group the group the algorithm belongs to
	 */
	public void addAlgorithmToTrial(String deviceKey, Algorithm algorithm, String group) {
		if (algorithmManager == null) {
			logger.logError("No algorithms loaded");
			return;
		}
		algorithmManager.registerAlgorithm(deviceKey, algorithm, group);
	}

	/**
	 * Scans the host again and gives the Bluetooth serial ports found (those paired with the
	 * host), by port.
	 */
	public TreeMap<String, BluetoothDeviceInfo> getBluetoothDevices() {
		synchronized (AbstractConsensysApi.class) {
			startPlatformManager();
			platformHwManager.readDeviceInfo();
			return new TreeMap<String, BluetoothDeviceInfo>(PlatformHwManager.mMapOfParsedBtComPorts);
		}
	}

	/**
	 * Connects the Bluetooth device reached through the port. The sensor configuration, when it
	 * names sensors, is written to the device once it has initialised; the expansion board holds
	 * until the device reports its own.
	 *
	 * @param comPort the device's port
	 * @param deviceName the name to give the device, or empty to keep the one it reports
	 */
	public void connectDevice(String comPort, String deviceName, SensorConfiguration sensors, DaughterCardId daughterCardId) {
		if (connectionManager == null) {
			logger.logError("The Bluetooth manager is not started");
			return;
		}
		if (sensors != null && !sensors.sensorIds.isEmpty()) {
			pendingConfigurations.put(comPort, sensors);
		}
		connectionManager.connect(comPort, null, daughterCardId);
		ShimmerDevice device = BluetoothConnectionManager.getDevice(comPort);
		if (device != null) {
			if (deviceName != null && !deviceName.isEmpty()) {
				device.setDeviceName(deviceName);
			}
			com.elvazo.managers.devices2.DeviceRegistry.addDevice(device);
		}
	}

	/**
	 * Lets go of the device of the port: its data file is closed, its connection (if any)
	 * closed, and it is forgotten, so the next connection starts afresh.
	 */
	public void releaseDevice(String key) {
		ShimmerDevice device = BluetoothConnectionManager.getDevice(key);
		if (device != null) {
			stopWritingToFile(device.getDeviceId());
			if (device.isConnected()) {
				connectionManager.disconnectDevice(key);
			}
			BluetoothConnectionManager.getDeviceMap().remove(key);
			com.elvazo.managers.devices2.DeviceRegistry.removeDevice(device.getUniqueId());
		}
		pendingConfigurations.remove(key);
		receptions.remove(key);
	}

	/**
	 * Passes a device's change of state on to the clients of the gRPC server, when it runs.
	 */
	public void handleDeviceStateChange(String key, ConnectionState state, BluetoothDeviceInfo deviceInfo) {
		if (grpcServer != null && grpcServer.service != null) {
			grpcServer.service.broadcastDeviceState(deviceInfo.deviceName, state, deviceInfo);
		}
	}

	/**
	 * Readies a data file for the device: from its next data set on, each data set becomes a
	 * line of the file, under a header of the columns. Turns file writing on.
	 *
	 * @param folder the folder of the file
	 * @param fileName the file's name, without extension
	 * @param columnNames the columns: channel names, and the system timestamp
	 * @param deviceId the device
	 */
	public void createDataFile(String folder, String fileName, List<String> columnNames, String deviceId) {
		stopWritingToFile(deviceId);
		dataFiles.put(deviceId, new DataFile(folder, fileName, columnNames));
		fileWritingEnabled = true;
		ShimmerDevice device = BluetoothConnectionManager.getDevice(deviceId);
		if (device != null) {
			device.dataPath = folder;
		}
	}

	/** Sets the delimiter and the extension (e.g. ".csv") of the device's data file. */
	public void setFileFormat(String delimiter, String extension, String deviceId) {
		DataFile file = dataFiles.get(deviceId);
		if (file != null && file.writer == null) {
			file.delimiter = delimiter;
			file.extension = extension.startsWith(".") || extension.isEmpty() ? extension : "." + extension;
		}
	}

	/** Stops writing data files; the files open are closed. */
	public void disableFileWriting() {
		fileWritingEnabled = false;
		for (String deviceId : new ArrayList<String>(dataFiles.keySet())) {
			stopWritingToFile(deviceId);
		}
	}

	/** Closes the device's data file. */
	public void stopWritingToFile(String deviceId) {
		DataFile file = deviceId == null ? null : dataFiles.remove(deviceId);
		if (file != null && file.writer != null) {
			try {
				file.writer.close();
			} catch (IOException e) {
				logger.logError("Data file of " + deviceId + ": " + e.getMessage());
			}
		}
	}

	private void writeDataSet(ShimmerDevice device, DataSet dataSet) {
		DataFile file = fileWritingEnabled ? dataFiles.get(device.getDeviceId()) : null;
		if (file == null) {
			return;
		}
		try {
			if (file.writer == null) {
				new File(file.folder).mkdirs();
				file.writer = new BufferedWriter(new FileWriter(new File(file.folder, file.name + file.extension)));
				file.writer.write(String.join(file.delimiter, file.columns));
				file.writer.newLine();
			}
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < file.columns.size(); i++) {
				String column = file.columns.get(i);
				double value = dataSet.getValue(column, CalibrationMode.CAL);
				if (Double.isNaN(value) && column.startsWith("System_Timestamp")) {
					value = dataSet.getTimestamp();
				}
				if (i > 0) {
					line.append(file.delimiter);
				}
				if (!Double.isNaN(value)) {
					line.append(value == Math.rint(value) && Math.abs(value) < 1e15 ? Long.toString((long) value)
							: Double.toString(value));
				}
			}
			file.writer.write(line.toString());
			file.writer.newLine();
		} catch (IOException e) {
			logger.logError("Data file of " + device.getDeviceId() + ": " + e.getMessage());
			stopWritingToFile(device.getDeviceId());
		}
	}

	// ---------------------------------------------------------------- what the managers report

	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
		Object payload = msg.payload;
		if (payload instanceof DataSet) {
			handleDataSet((DataSet) payload);
			sendCallBackMsg(msg);
		} else if (payload instanceof DockEvent) {
			handleDock((DockEvent) payload);
		} else if (payload instanceof CallbackPayload) {
			CallbackPayload device = (CallbackPayload) payload;
			if (msg.msgId == ShimmerDevice.MSG_ID_STATE_CHANGE && device.connectionState != null) {
				handleStateChange(device.address, device.connectionState);
				sendCallBackMsg(msg);
			} else if (msg.msgId == ShimmerDevice.MSG_ID_INSTRUCTION_RESPONSE
					&& device.code == com.elvazo.pcDriver.PcShimmerDevice.MSG_CODE_FULLY_INITIALISED) {
				handleInitialised(device.address);
			}
		} else if (payload instanceof ProgressSp) {
			ProgressSp progress = (ProgressSp) payload;
			onProgressUpdate(progress);
			if (progress.current >= progress.total) {
				onProgressFinished(progress);
			}
		}
	}

	private void handleDock(DockEvent event) {
		handleDockEvent(event);
		if (event.type == DockEvent.DOCKED) {
			onShimmerDocked(event.uniqueId);
		} else if (event.type == DockEvent.UNDOCKED) {
			onShimmerUndocked(event.uniqueId);
		}
		onDockStateChanged(event.dockId);
	}

	private void handleStateChange(String key, ConnectionState state) {
		ShimmerDevice device = BluetoothConnectionManager.getDevice(key);
		onConnectionStateChanged(key, state);
		eventDeviceStateNotification(key, state);
		switch (state) {
		case CONNECTING:
			onDeviceConnecting(key);
			break;
		case CONNECTED:
			eventBTShimmerDeviceConnected();
			onDeviceConnected(key);
			break;
		case CONNECTION_FAILED:
			onDeviceConnectionFailed(key);
			break;
		case DISCONNECTED:
		case CONNECTION_LOST:
			receptions.remove(key);
			onDeviceDisconnected(key);
			eventBTShimmerDeviceDisconnected(key);
			break;
		case STREAMING:
			receptions.put(key, new Reception());
			break;
		default:
			break;
		}
		if (device != null) {
			reportState(key, device, state);
		}
		if (state == ConnectionState.DISCONNECTED || state == ConnectionState.CONNECTION_LOST
				|| state == ConnectionState.CONNECTION_FAILED) {
			eventBTShimmerConnectionClosed(key);
		}
	}

	private void reportState(String key, ShimmerDevice device, ConnectionState state) {
		SensorConfiguration sensors = new SensorConfiguration();
		sensors.sensorIds.addAll(device.getEnabledSensors());
		BatteryStatus battery = device.battStatus;
		ChargingStatus charging = battery == null ? ChargingStatus.UNKNOWN : battery.getChargingState();
		Double level = Double.valueOf(device.getBatteryPercentage());
		Double capacity = battery == null ? null : Double.valueOf(battery.getChargePercentage());
		eventBTShimmerStateChange(key, device.getDeviceName(), state, sensors, device.daughterCardId, device.getMacId(),
				device.isDocked(), false, state == ConnectionState.STREAMING, false, false, false, false, false, false,
				level, charging, capacity, 0, device.getComPort());
	}

	private void handleInitialised(String key) {
		ShimmerDevice device = BluetoothConnectionManager.getDevice(key);
		SensorConfiguration sensors = pendingConfigurations.remove(key);
		if (device != null && sensors != null) {
			for (Integer id : device.getEnabledSensors()) {
				device.setSensorEnabled(id.intValue(), false);
			}
			for (Integer id : sensors.sensorIds) {
				device.setSensorEnabled(id.intValue(), true);
			}
			connectionManager.configureDevice(device);
		}
		eventBTShimmerDeviceFullyInitialised(key);
		if (device != null) {
			onDeviceInfoUpdate(device.getDeviceName(), device.getMacId(), device.connectionState, null,
					device.daughterCardId, device.getComPort(), false, false, false, false, false, false, false, false,
					false, null, device.battStatus, null, 0, device.getFirmwareVersion());
		}
	}

	private void handleDataSet(DataSet dataSet) {
		String key = dataSet.getDeviceId();
		ShimmerDevice device = BluetoothConnectionManager.getDevice(key);
		if (device == null) {
			onDataSetReceived(dataSet);
			return;
		}
		writeDataSet(device, dataSet);
		if (database != null) {
			database.record(dataSet);
		}
		if (grpcServer != null && grpcServer.service != null) {
			grpcServer.service.broadcastCluster(dataSet.toProto());
		}
		Reception reception = receptions.get(key);
		if (reception == null) {
			reception = new Reception();
			receptions.put(key, reception);
		}
		long now = System.currentTimeMillis();
		reception.windowCount++;
		double rate = device.getSamplingRate();
		if (now - reception.windowStart >= RECEPTION_INTERVAL_MS && rate > 0) {
			double current = 100.0 * reception.windowCount / (rate * (now - reception.windowStart) / 1000.0);
			reception.windowStart = now;
			reception.windowCount = 0;
			eventPacketReceptionRateCurrent(key, Math.min(100.0, current));
			eventPacketReceptionRateOverall(key, dataSet.getValue(com.elvazo.pcDriver.PcShimmerDevice.PACKET_RECEPTION_RATE_TRIAL, CalibrationMode.CAL));
		}
		onDataSetReceived(dataSet);
	}

	// ---------------------------------------------------------------- the views of a full GUI

	protected abstract void updateBluetoothDeviceMap(TreeMap map);

	protected abstract void updateSpanList(List list);

	protected abstract void onSessionProgressStarted(SessionProgressDetails details);

	protected abstract void onSessionProgressUpdated(SessionProgressDetails sessionProgDetails);

	public abstract void refreshGui();

	public abstract void clearGui();

	public abstract void setStatusText(String text);

	public abstract void showMessage(String message);

	public abstract void showWarning(String message);

	public abstract void updateDeviceDetails(String name, String address, DeviceState state, BackupTrial version,
			DaughterCardId daughterCardId, String description, boolean flag1, boolean flag2, boolean flag3,
			boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8, boolean flag9,
			Double value1, DockProgress progress, Double value2, int index, String label);

	public abstract void updateDeviceState(String name, DeviceState state);

	public abstract void showError(String message);

	public abstract void setTitleText(String text);

	public abstract void setProgressValue(String name, double value);

	public abstract void setBatteryLevel(String name, double value);

	public abstract void setSignalQuality(String name, double value);

	public abstract void setDeviceName(String name);

	public abstract void setBusy(boolean busy);

	public abstract void resetGui();

	public abstract void updateCoreStatus(CoreStatus status);

	public abstract void updateBluetoothDevice(BluetoothDeviceDetails details);

	public abstract void updateDeviceMap(TreeMap map);

	public abstract void updateHardwareDevice(HardwareDevice device, String name, boolean enabled);

	public abstract void addHardwareDevice(HardwareDevice device, String name);

	public abstract void removeHardwareDevice(HardwareDevice device, String name);

	public abstract void refreshHardwareDevice(HardwareDevice device, String name);

	public abstract void showImage(BufferedImage image);

	public abstract void handleDriverEvent(DriverEvent event);

	public abstract void updateStatusBar();

	public abstract void setProgressPercent(String name, int value);

	public abstract void updateFileList(List list);

	public abstract void showProgress();

	public abstract void hideProgress();

	public abstract void enableControls();

	public abstract void disableControls();

	public abstract void refreshDeviceTable();

	public abstract void setSessionName(String name);

	public abstract void setTrialName(String name);

	public abstract void setParticipantName(String name);

	public abstract void handleDockEvent(DockEvent event);

	public abstract void onProgressStarted(ProgressEvent progEvent);

	public abstract void onProgressUpdated(ProgressEvent progEvent);

	public abstract void onSessionProgressFinished(SessionProgressDetails details);

	public abstract void handleClearSkyTask(ClearSkyTask clearSkyTask);

	public abstract void refreshSessionTable();

	public abstract void removeSpan(int spanNum);

	public abstract void showInfo(String message);

	public abstract void showNotification(String message);

	public abstract void clearSelection();

	public abstract void updateMeasurements(double value1, double value2, double value3);

	public abstract void updateSignalStatus(boolean isSignalFound, double colorQuality, double batteryLevel);

	public abstract void showConnecting();

	public abstract void updateEegData(double[][] samples);

	public abstract void showConnected();

	public abstract void updateDrivers(DriverDevice[] devices);

	public abstract void handleProcessingUpdate(ProcessingUpdate update);

	public abstract void setFilePath(String path);

	public abstract void setFolderPath(String path);

	public abstract void applySettingsUpdate(SettingsUpdate update);

	public abstract void showDialog(String text1, String text2, String text3);

	public abstract void updateSelection(Object selection);

	public abstract void updateDriver(DriverDevice device);

	public abstract void updateDeviceSettings(String name, SettingsProfile profile, boolean flag1, boolean flag2,
			boolean flag3, Double value, int index, boolean flag4, String label, long time, int count);

	public abstract void setConnected(boolean connected);

	public abstract void setVersionText(String text);

	public abstract void refreshPlots();

	public abstract void onDataItemAdded(DataItem item);

	public abstract void onDataItemUpdated(DataItem item);

	public abstract void onDataItemRemoved(DataItem item);

	public abstract void updateUploadSummary(HashMap summaryMap);

	public abstract void handleCompositeTask(CompositeTask task);

	public abstract void onDataItemArchived(DataItem item);

	public abstract void updateDownloadSummary(HashMap summaryMap);

	public abstract void startUploadView();

	public abstract void stopUploadView();

	public abstract void onPairingCompleted(PairingEvent pairedEvent);

	public abstract void showUploadComplete();

	public abstract void showUploadFailed();

	public abstract void onPairingUpdated(PairingEvent pairedEvent);

	public abstract void closeUploadView();

	public abstract void onPairingStarted(PairingEvent pairedEvent);

	public abstract SessionAction getSessionAction();

	public abstract void applyCaConfig(CaConfig caConfig);

	public abstract void saveCaConfig(CaConfig caConfig);

	// ---------------------------------------------------------------- the tray app's events

	/** The Bluetooth manager is ready. */
	public void eventBluetoothManagerInitialised() {
	}

	/** A Bluetooth device has connected. */
	public void eventBTShimmerDeviceConnected() {
	}

	/** Every manager asked for has been started. */
	public void eventAllManagersInitialised() {
	}

	/** The device of the port has connected and read its configuration: it can stream. */
	public void eventBTShimmerDeviceFullyInitialised(String key) {
	}

	/** The device of the port has disconnected. */
	public void eventBTShimmerDeviceDisconnected(String key) {
	}

	/** The state of the device of the port, with what is known of it. */
	public void eventBTShimmerStateChange(String key, String name, ConnectionState state,
			SensorConfiguration supportedSensors, DaughterCardId exp_brd, String macAddress, boolean isDocked,
			boolean ziHalted, boolean ziStreaming, boolean ziSync, boolean ziTsReset, boolean ziFWTs,
			boolean impedanceTestInProgress, boolean impedanceMode, boolean trialModeToggle, Double batteryLevel,
			ChargingStatus charging, Double capacity, int localTimeOffset, String ingress) {
	}

	/** The state of the device of the port has changed. */
	public void eventDeviceStateNotification(String key, ConnectionState state) {
	}

	/** The device of the port has reported a new firmware version. */
	public void eventBTShimmerFirmwareVersionChange(String key) {
	}

	/** The connection of the device of the port has ended (closed, lost or failed). */
	public void eventBTShimmerConnectionClosed(String key) {
	}

	/** Percent of the packets the device of the port has sent since streaming started. */
	public void eventPacketReceptionRateOverall(String key, double packetsNow) {
	}

	/** Percent of the packets the device of the port has sent over the last second. */
	public void eventPacketReceptionRateCurrent(String key, double packetCountNow) {
	}

	// ---------------------------------------------------------------- the test bench's events

	public void onShimmerDeviceChanged(ShimmerDevice device) {
	}

	public void onDockManagerInitialised(List names) {
	}

	public void onShimmerDocked(String name) {
	}

	public void onShimmerUndocked(String name) {
	}

	public void onDockStateChanged(String name) {
	}

	protected void onBtComPortsParsed(TreeMap mMapOfParsedBtComPorts) {
	}

	public void onDeviceStateChanged(String name, int state) {
	}

	/** The devices of the docks, by unique id. */
	public ConcurrentSkipListMap getShimmerMap() {
		return dockManager == null ? new ConcurrentSkipListMap() : dockManager.getDevices();
	}

	public void onProgressUpdate(ProgressSp progress) {
	}

	public void onProgressFinished(ProgressSp progress) {
	}

	public void onSessionProgressUpdate(SessionProgressDetails session) {
	}

	protected void onShimmerDevicesChanged(List shimmerDevices) {
	}

	protected void onSessionStarted(SessionProgressDetails session) {
	}

	protected void onSessionFinished(SessionProgressDetails session) {
	}

	public void onDeviceConnected(String bluetoothAddress) {
	}

	public void onDeviceDisconnected(String bluetoothAddress) {
	}

	public void onDeviceConnecting(String bluetoothAddress) {
	}

	public void onDeviceConnectionFailed(String bluetoothAddress) {
	}

	public void onDockManagerInitFailed() {
	}

	public void onClearSkyTask(ClearSkyTask clearSkyTask) {
	}

	public void onBasicConnectionChanged(BasicConnection device) {
	}

	public void onFrequencyUpdate(String devName, double frequency) {
	}

	public void onValueUpdate(String devName, double value) {
	}

	public void onViewSelectionChanged(ViewType viewType, String devName, boolean isCurrentlySelected) {
	}

	public void onConnectionEvent(ConnectionEvent data) {
	}

	public void onDeviceInfoUpdate(String deviceName, String macAddress, ConnectionState connectionState,
			HardwareInfo comType, DaughterCardId daughterCardType, String comPort, boolean isSensorExpansionBoard,
			boolean isMultiFunctionCard, boolean isMatlabAvailable, boolean isWinmateLegacyPlatform,
			boolean isFWCompatibleWithIEEE, boolean isFWCompatibleWithLogAndStreamTest,
			boolean isFWCompatibleWithLogAndStream, boolean isFWCompatibleWithIeeeWirelessRange,
			boolean isFWCompatibleWithPulseSensor, Double deviceWirelessRange, BatteryStatus currentTrialBatteryStatus,
			Double availableStorageSpaceKB, int selectedIndex, String firmwareVersion) {
	}

	public void onConnectionStateChanged(String identifier, ConnectionState connectionState) {
	}

	public void onViewAdded(ViewType viewType, String deviceName) {
	}

	public void onBatteryVoltageUpdate(String bluetoothAddress, double batteryVoltage) {
	}

	public void onDeviceRenamed(String deviceName) {
	}

	public void onPortOpened(String portNumber) {
	}

	public void onScanSaResult(double[][] markers) {
	}

	public void onBtDevicesRefreshed() {
	}

	public void onAllStopped() {
	}

	public void onAllStarted() {
	}

	public void onDataSetsReceived(DataSet[] dataSet) {
	}

	public void onRadioDeviceUpdate(Ieee802154Device device) {
	}

	public void onPortClosed(String portNumber) {
	}

	public void onMessage(Object msg) {
	}

	public void onDataSetReceived(DataSet dataset) {
	}

	public void onSettingsChanged(ShimmerSettings shimmerSettings) {
	}

	public void onPortError(String portNumber) {
	}

	public void onStreamingStatus(String deviceName, CalibrationMode dataFormat, boolean syncEnabled,
			boolean syncMasterOn, boolean slaverseen, Double samplingRate, int packetBuffer,
			boolean isPacketReceptionRateCurrentlyBeingCalculated, String macId, long taskId, int progressPercentage) {
	}

	public void onProgressPercentage(int progressPercentage) {
	}

	public void onPortAdded(String portNumber) {
	}

	public void onPortRemoved(String portNumber) {
	}

	public void onDeviceListCleared() {
	}

	public void onConfigWriteFinished(boolean isConfigWriteFwUtilitiesConfigFinished) {
	}

	public void onDockManagerReset() {
	}

	// ---------------------------------------------------------------- dock automation

	/** Bytes a firmware load moves per second: the loader's baud rate, ten bits a byte. */
	private static final double FIRMWARE_BYTES_PER_SECOND = DockManager.FIRMWARE_BAUD_RATE / 10.0;

	/** The docked device with the given unique id (dock id, '.', two-digit slot), or null. */
	private static ShimmerDevice findDockedDevice(String uniqueId) {
		return dockManager == null || uniqueId == null ? null : dockManager.getDevices().get(uniqueId);
	}

	/** The dock (basic dock or base) holding the docked device with the given unique id, or null. */
	private static AbstractDockThread findDock(String uniqueId) {
		ShimmerDevice device = findDockedDevice(uniqueId);
		return device == null ? null : dockManager.getDock(device.dockId);
	}

	/** Waits until none of the docks is busy any more, for at most {@link DockManager#COMMAND_WAIT_MS}. */
	private static void waitForDocks(List<? extends AbstractDockThread> docks) {
		long deadline = System.currentTimeMillis() + DockManager.COMMAND_WAIT_MS;
		for (AbstractDockThread dock : docks) {
			while (dock.state == DeviceState.STATE_BUSY && System.currentTimeMillis() < deadline) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/** Turns on or off, for every smart dock, the reading of a device again after its firmware is written. */
	public void setSmartDockAutoRead(boolean enabled) {
		for (ShimmerDeviceThread thread : dockManager.getDeviceThreads().values()) {
			thread.autoScan = enabled;
		}
	}

	/** Turns the periodic slot re-read of the given bases on or off. */
	public void setAutoReadEnabled(List dockIds, boolean enabled) {
		for (Object id : dockIds) {
			BasicConnection base = dockManager.getBasicConnection(String.valueOf(id));
			if (base != null) {
				base.autoRead = enabled;
			}
		}
		onDocksRefreshed();
	}

	/** Holds the automated operations (the slot re-reads) of the given bases. */
	public void pauseAutomatedOperations(List dockIds) {
		setAutomatedOperationsPaused(dockIds, true);
	}

	/** Lets the automated operations (the slot re-reads) of the given bases run again. */
	public void resumeAutomatedOperations(List dockIds) {
		setAutomatedOperationsPaused(dockIds, false);
	}

	private void setAutomatedOperationsPaused(List dockIds, boolean paused) {
		for (Object id : dockIds) {
			BasicConnection base = dockManager.getBasicConnection(String.valueOf(id));
			if (base != null) {
				base.paused = paused;
			}
		}
		onDocksRefreshed();
	}

	/** Puts the automation options back to their defaults: automated operations and auto-read on for every base. */
	public void resetAutomationOptions() {
		dockManager.automatedOperationsEnabled = true;
		dockManager.setBasicDockAutoRead(true);
		setAutomatedOperationsPaused(dockManager.getDockIds(), false);
	}

	/** Flashes the LEDs of the given bases; with wait, returns when they are done. The animation and channel range are not sent: a base lights all its LEDs. */
	public void identifyDocks(List dockIds, LedAnimation animation, int endChannel, int startChannel, boolean wait) {
		dockManager.identifyDocks(dockIds, wait);
	}

	/** Flashes the LEDs of the given bases; with wait, returns when they are done. */
	public void identifyDocks(List dockIds, boolean wait) {
		dockManager.identifyDocks(dockIds, wait);
	}

	/** Resets the given bases; with wait, returns when they are done. */
	public void resetDocks(List dockIds, boolean wait) {
		dockManager.resetDocks(dockIds, wait);
		onDocksRefreshed();
	}

	/** Resets every device in the given bases; with wait, returns when they are done. */
	public void resetAllShimmers(List dockIds, boolean wait) {
		dockManager.resetSlots(dockIds, wait);
	}

	/** Resets the devices in the slots of the given bases ("Reset Slots"); with wait, returns when they are done. */
	public void resetSlots(List dockIds, boolean wait) {
		dockManager.resetSlots(dockIds, wait);
		onShimmersRefreshed();
	}

	/** Puts the given bases into a dock mode ({@link com.elvazo.driverUtilities.GpioPin}); with wait, returns when they are done. */
	public void setDockMode(List dockIds, int mode, boolean wait) {
		dockManager.setDockMode(dockIds, mode, wait);
		onDocksRefreshed();
	}

	/** Shows the docks again from the dock manager's maps. */
	public void refreshDocks() {
		onDocksRefreshed();
	}

	/** Scans the SD cards of every docked device ("Scan all SD cards"). */
	public void scanAllSdCards() {
		List ids = new ArrayList(dockManager.getDevices().keySet());
		scanSdCards(ids);
	}

	/** Scans the SD cards of the docked devices with the given unique ids through their docks ("Scan selected SD cards"). */
	public void scanSdCards(List uniqueIds) {
		final ProgressSp progress = new ProgressSp(JobType.SD_SCAN, uniqueIds.size());
		final List<AbstractDockThread> threads = new ArrayList<AbstractDockThread>();
		for (Object id : uniqueIds) {
			AbstractDockThread thread = findDock(String.valueOf(id));
			if (thread == null) {
				logger.warn("No dock to scan the SD card of " + id + " through");
			} else if (!threads.contains(thread)) {
				thread.selectedDeviceIds = new ArrayList<String>(java.util.Collections.singletonList(String.valueOf(id)));
				thread.scanSdCard();
			}
			threads.add(thread);
			progress.deviceIds.add(String.valueOf(id));
		}
		new Thread(() -> reportScanProgress(progress, threads), "SdScanProgress").start();
	}

	/**
	 * Tells the application, as the scan of each device's SD card ends, how many of the devices
	 * are done ({@link #onProgressUpdate}); when all are, the trials found on their cards
	 * ({@link #onProgressFinished}): a basic dock lists its device's logs with the device, a base
	 * with itself.
	 */
	private void reportScanProgress(ProgressSp progress, List<AbstractDockThread> threads) {
		List files = new ArrayList();
		for (int i = 0; i < threads.size(); i++) {
			String id = (String) progress.deviceIds.get(i);
			if (threads.get(i) != null) {
				waitForDocks(java.util.Collections.singletonList(threads.get(i)));
				ShimmerDevice device = findDockedDevice(id);
				if (device != null) {
					files.addAll(device.sdFiles);
				}
				if (threads.indexOf(threads.get(i)) == i) {
					files.addAll(threads.get(i).dataFiles);
				}
			}
			progress.jobDetails.put(id, new JobDetails());
			progress.current++;
			if (progress.current == progress.total && importManager != null) {
				progress.trials = importManager.importFiles(files);
			}
			processMsgFromCallback(new CallbackEnvelope(0, progress));
		}
	}

	/**
	 * Writes the firmware of the bootstrap file into the docked devices with the given unique ids,
	 * through their smart docks; with reloadConfig each device is read again afterwards, with wait
	 * returns when the docks are done.
	 */
	public void programDevices(List uniqueIds, BootstrapFile firmware, boolean reloadConfig, boolean wait) {
		List<ShimmerDeviceThread> threads = new ArrayList<ShimmerDeviceThread>();
		for (Object id : uniqueIds) {
			ShimmerDevice device = findDockedDevice(String.valueOf(id));
			ShimmerDeviceThread thread = device == null ? null : dockManager.getDockThread(device.dockId);
			if (thread == null || firmware == null) {
				logger.warn("Nothing to program into " + id + " through a dock");
				continue;
			}
			device.fwProgressMessage = firmware.name;
			device.fwProgressTotal = firmware.duration;
			device.fwProgressCurrent = 0;
			device.fwProgressRate = FIRMWARE_BYTES_PER_SECOND;
			thread.selectedDeviceIds = new ArrayList<String>(java.util.Collections.singletonList(device.uniqueId));
			thread.autoScan = reloadConfig;
			thread.programFirmware(firmware.file.getPath(), null, new HashMap(), 0);
			threads.add(thread);
		}
		if (wait) {
			waitForDocks(threads);
		}
	}

	/**
	 * Writes the firmware of the bootstrap file into the controllers of the given bases through
	 * their bootstrap-loader ports, each in a thread of its own, with the loader settings of the
	 * docks; the base's firmware progress fields tell how it went.
	 */
	public void programDocks(List dockIds, final BootstrapFile firmware) {
		for (Object id : dockIds) {
			final BasicConnection base = dockManager.getBasicConnection(String.valueOf(id));
			if (base == null || firmware == null || base.baseBslComPort.isEmpty()) {
				logger.warn("Nothing to program into dock " + id);
				continue;
			}
			base.fwProgressMessage = firmware.name;
			base.fwProgressTotal = firmware.duration;
			base.fwProgressCurrent = 0;
			base.fwProgressRate = FIRMWARE_BYTES_PER_SECOND;
			final com.elvazo.bsl.FirmwareLoader loader = new com.elvazo.bsl.msp430.MSPBSL_Main(DockManager.FIRMWARE_BAUD_RATE,
					false, true, true, true, true, false, true, false, true, base.baseBslComPort);
			Thread writer = new Thread(() -> {
				try {
					loader.loadFirmware(firmware.file.getPath(), base.dockId, null);
					base.fwProgressCurrent = base.fwProgressTotal;
					base.fwProgressMessage = firmware.name + " written";
				} catch (com.elvazo.comms.wiredProtocol.ShimmerCommException e) {
					base.fwProgressMessage = firmware.name + " failed: " + e.getMessage();
					logger.logException(e);
				} finally {
					loader.disconnect(base.dockId);
					onDocksRefreshed();
				}
			}, base.dockId + "_FirmwareWrite");
			writer.setDaemon(true);
			writer.start();
		}
	}

	/** Flashes the LED of the slot holding the docked device with the given unique id. */
	public void identifySlot(String uniqueId) {
		ShimmerDevice device = findDockedDevice(uniqueId);
		if (device == null) {
			logger.warn("No docked device " + uniqueId + " to identify");
		} else {
			dockManager.identifyDevice(device.deviceKey);
		}
	}

	/**
	 * Copies the given log files ({@link com.elvazo.driverUtilities.DataFileInfo}) from the SD
	 * cards into the destination folder, through the dock each lies in, as a job per dock.
	 */
	public void copyFiles(List files, String destination) {
		Map<String, TreeMap<Integer, List>> byDock = new TreeMap<String, TreeMap<Integer, List>>();
		for (Object item : files) {
			com.elvazo.driverUtilities.DataFileInfo file = (com.elvazo.driverUtilities.DataFileInfo) item;
			byDock.computeIfAbsent(file.dockId, k -> new TreeMap<Integer, List>()).computeIfAbsent(file.slotNumber, k -> new ArrayList()).add(file);
		}
		for (Map.Entry<String, TreeMap<Integer, List>> entry : byDock.entrySet()) {
			AbstractDockThread dock = dockManager.getDock(entry.getKey());
			if (dock == null) {
				logger.warn("No dock " + entry.getKey() + " to copy files from");
			} else {
				dock.copySdCard(entry.getValue(), destination);
			}
		}
	}

	/** Resets the docked device with the given unique id (dock id, '.', slot). */
	public void resetShimmer(String uniqueId) {
		dockManager.resetSlot(uniqueId);
	}

	/** Resets the docked device with the given MAC id ("Reset single Shimmer"). */
	public static void openDeviceWindow(String macId) {
		for (ShimmerDevice device : dockManager.getDevices().values()) {
			if (device.getMacId().equals(macId)) {
				dockManager.resetSlot(device.uniqueId);
				return;
			}
		}
		logger.warn("No docked device " + macId + " to reset");
	}

	/** Opens, in the desktop's file browser, the drive of the dock holding the docked device with the given unique id. */
	public void openSdCard(String uniqueId) {
		ShimmerDevice device = findDockedDevice(uniqueId);
		AbstractDockThread dock = device == null ? null : dockManager.getDock(device.dockId);
		if (dock == null || dock.drivePath.isEmpty()) {
			showWarning("No SD card drive for " + uniqueId);
			return;
		}
		try {
			java.awt.Desktop.getDesktop().open(new File(dock.drivePath));
		} catch (IOException | RuntimeException e) {
			showWarning("Could not open " + dock.drivePath + ": " + e.getMessage());
		}
	}

	public void onDocksRefreshed() {
	}

	public void onShimmersRefreshed() {
	}

	public void onBtConnectionsChanged() {
	}

	public void onBtScanFinished() {
	}

	public void onAlgorithmsChanged() {
	}

	public void onUserAcceleration(double userAccelX, double userAccelY, double userAccelZ) {
	}

	public void onAccelRangeChanged(boolean accelNormalized, double xMax, double yMax) {
	}

	public void onViewRemoved(ViewType viewType, String deviceName) {
	}

	public void onViewUpdated(ViewType viewType, String deviceName) {
	}

	public void onSpanImageGenerated(BufferedImage generatedSpanImage) {
	}

	public void onAlgoManagerVisibilityRequested(boolean isAlgoMgrVisibleRequested) {
	}

	public void onPairingProgress(PairingProgress pairingProgress) {
	}

	public void onDefaultSessionsLoaded(TreeMap defaultSessions) {
	}

	public void onAlreadyRunning() {
	}
}
