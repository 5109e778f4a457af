package com.elvazo.managers.serial;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.bsl.FirmwareLoader;
import com.elvazo.bsl.BslException;
import com.elvazo.comms.wiredProtocol.ComponentProperties;
import com.elvazo.comms.wiredProtocol.MainProcessorProperty;
import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.comms.wiredProtocol.ShimmerUartProtocol;
import com.elvazo.comms.wiredProtocol.UartProtocolBase;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.BluetoothState;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CommType;
import com.elvazo.driver.ExpansionDevice;
import com.elvazo.driver.ShimmerBluetoothDevice;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.ChargingStatus;
import com.elvazo.driverUtilities.QueuedCommand;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceState;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.DeviceVersion;
import com.elvazo.driverUtilities.DriverCommand;
import com.elvazo.driverUtilities.ShimmerBattStatusDetails;
import com.elvazo.driverUtilities.VersionInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import jssc.SerialPortList;

/**
 * The common part of the threads that look after a dock: a base ({@link BasicConnection}) or a
 * basic dock with its one device ({@link ShimmerDeviceThread}). It holds what is known of the dock
 * (id, kind, ports, drive, state), runs its jobs one at a time on its own worker thread, keeps
 * the jobs asked for while it is busy (pending flags, and a queue of commands run by
 * {@link JobCallable}), and reads and writes the configuration memory of a docked device through
 * the device's UART.
 * <p>
 * A job's result is reported when its future completes: the state goes back to READY and the
 * next pending job starts.
 */
public abstract class AbstractDockThread extends CallbackHandler {

	/** Separator of the paths of copied files. */
	public static final String separator = File.separator;

	/** Largest part of the configuration memory moved in one UART command. */
	protected static final int MEMORY_CHUNK = 128;

	// ---------------------------------------------------------------- the dock

	public String dockId = "";
	public DeviceType dockType = DeviceType.UNKOWN;
	public String dockName = "";
	public String deviceName = "";
	public DeviceType deviceType = DeviceType.UNKOWN;
	public String deviceKey = "";
	public String comPort = "";
	public String bslComPort = "";
	public String uartComPort = "";
	public String drivePath = "";
	public boolean initialised = false;
	/** Whether the dock's ports are present. */
	public boolean isAvailable = false;
	public volatile DeviceState state = DeviceState.STATE_NONE;

	public int configFlags;
	public byte[] configData;
	public String windowsPortA = "";
	public String windowsPortB = "";
	public String configSource = "";

	// ---------------------------------------------------------------- workers

	/** The UART of the docked device (for a base, of its active slot). */
	protected ShimmerUartProtocol uartProtocol;
	protected Timer autoReadTimer;
	/** Runs the jobs one at a time. */
	protected final ListeningExecutorService smartDockAutoRead;
	protected boolean debugEnabled = true;
	protected final DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);
	private volatile boolean active = false;

	// ---------------------------------------------------------------- jobs

	/** The job running. */
	public JobType currentJob = JobType.NONE;
	/** The command running, null when none. */
	protected QueuedCommand currentCommand;
	/** Commands asked for and not yet run. */
	protected final ConcurrentLinkedQueue<QueuedCommand> commandQueue = new ConcurrentLinkedQueue<QueuedCommand>();
	/** Messages put aside while busy. */
	protected final LinkedBlockingQueue<CallbackEnvelope> mQueue = new LinkedBlockingQueue<CallbackEnvelope>();
	protected final WaitLock waitLock = new WaitLock();
	protected final ErrorReporter errorReporter = new ErrorReporter();
	/** The future of the job before the one submitted last. */
	protected ListenableFuture future;
	private ListenableFuture lastFuture;

	protected int fwOption;
	protected String fwTarget;
	protected HashMap fwParams;
	protected boolean fwPending = false;
	protected boolean copyDone = false;
	protected String copyDestination = "";
	protected TreeMap pendingCopyMap;
	protected boolean copyPending = false;
	protected boolean deleteDone = false;
	protected List pendingDeleteList = new ArrayList();
	protected boolean deletePending = false;
	protected boolean scanDone = false;
	protected boolean scanPending = false;
	protected boolean configPending = false;

	/** Log files found on the dock's SD card. */
	public List<DataFileInfo> dataFiles = new ArrayList<DataFileInfo>();
	/** Log files to copy, by group. */
	public Map<Integer, List<DataFileInfo>> dataFileGroups = new TreeMap<Integer, List<DataFileInfo>>();
	/** Log files copied, by group. */
	public Map<Integer, List<DataFileInfo>> copiedFiles = new TreeMap<Integer, List<DataFileInfo>>();
	/** Names of the log files that failed to copy. */
	public List<String> failedFiles = new ArrayList<String>();
	/** Folder the log files are copied under. */
	public String baseDirectory = "";

	/** Ids of the devices a firmware job programs. */
	public List<String> selectedDeviceIds = new ArrayList<String>();
	/** Whether a device is read again after its firmware is programmed. */
	public boolean autoScan = true;
	/** The loader that programs firmware through the docked device's bootloader port. */
	public FirmwareLoader firmwareLoader;
	/** The bootloader link of the firmware job under way, null before the first. */
	protected BslLink bslProtocol;

	/**
	 * @param priority the priority of the worker thread
	 */
	protected AbstractDockThread(final int priority) {
		smartDockAutoRead = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor(runnable -> {
			Thread thread = new Thread(runnable, getClass().getSimpleName() + "-worker");
			thread.setDaemon(true);
			thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
			return thread;
		}));
	}

	// ---------------------------------------------------------------- life cycle

	/** Opens the dock and starts looking after it. */
	public abstract void startMonitoring();

	/** Stops looking after the dock and closes its ports. */
	public abstract void shutdown();

	public void setState(DeviceState state) {
		this.state = state;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	/** Stops the auto-read timer. */
	protected void cancelTimer() {
		if (autoReadTimer != null) {
			autoReadTimer.cancel();
			autoReadTimer = null;
		}
	}

	/** Drops the results of the previous job. */
	protected void clearOperationState() {
		currentJob = JobType.NONE;
		copyDone = false;
		deleteDone = false;
		scanDone = false;
		failedFiles.clear();
		copiedFiles.clear();
	}

	/** Drops the jobs waiting to run and the commands queued; the job running goes on to its end. */
	public void cancelPendingJobs() {
		fwPending = false;
		copyPending = false;
		deletePending = false;
		scanPending = false;
		configPending = false;
		pendingDeleteList = new ArrayList();
		commandQueue.clear();
	}

	/** Drops the log files found by the last scan. */
	protected void clearScanResults() {
		scanDone = false;
		dataFiles.clear();
		dataFileGroups.clear();
	}

	/** Logs a failure that ends no job. */
	protected void handleCommException(ShimmerCommException e) {
		logger.log(deviceName + " - " + e.getMessage());
		logger.logException(e);
	}

	/** Passes a message on to the handlers waiting for this one's. */
	protected void forwardCallback(CallbackEnvelope msg) {
		sendCallBackMsg(msg);
	}

	// ---------------------------------------------------------------- jobs

	/**
	 * Lists the log files on the SD card the dock shows at its drive path into {@link #dataFiles},
	 * read as a basic dock's scan reads them ({@link DockUtil#parseDockLogs}), as a job; while
	 * busy, it runs after the job under way.
	 */
	public void scanSdCard() {
		scanDone = false;
		clearScanResults();
		if (state != DeviceState.STATE_READY) {
			scanPending = true;
			return;
		}
		setState(DeviceState.STATE_BUSY);
		addFutureCallback(smartDockAutoRead.submit(() -> {
			currentJob = JobType.SD_CARD_SCAN;
			dataFiles.addAll(DockUtil.parseDockLogs(drivePath, dockId, dockId, -1, debugEnabled, true));
			scanDone = true;
			return "2";
		}));
	}

	/**
	 * Copies the log files of the groups in the map (group number to list of
	 * {@link DataFileInfo}) into the destination folder, each under mac/data/trial/session as a
	 * basic dock copies them ({@link SdCardCopyTask}), as a job; the files copied go to
	 * {@link #copiedFiles} and the names of those that failed to {@link #failedFiles}.
	 */
	public void copySdCard(TreeMap copyMap, String destination) {
		copyDone = false;
		pendingCopyMap = copyMap;
		copyDestination = destination;
		if (state != DeviceState.STATE_READY) {
			copyPending = true;
			return;
		}
		setState(DeviceState.STATE_BUSY);
		addFutureCallback(smartDockAutoRead.submit(() -> {
			currentJob = JobType.SD_CARD_COPY;
			copiedFiles.clear();
			failedFiles.clear();
			for (Object entry : pendingCopyMap.entrySet()) {
				Map.Entry group = (Map.Entry) entry;
				List<DataFileInfo> copied = new ArrayList<DataFileInfo>();
				copiedFiles.put((Integer) group.getKey(), copied);
				for (Object item : (List) group.getValue()) {
					DataFileInfo file = (DataFileInfo) item;
					File to = new File(copyDestination + separator + file.macAddress.replace(":", "") + separator + "data" + separator + file.name
							+ separator + file.session + separator + file.fileName);
					try {
						to.getParentFile().mkdirs();
						copyFile(new File(file.filePath), to);
						file.localPath = to.getAbsolutePath();
						copied.add(file);
					} catch (IOException e) {
						failedFiles.add(file.fileName);
					}
				}
			}
			copyDone = true;
			return "3";
		}));
	}

	/**
	 * Deletes the given log files ({@link DataFileInfo}) from the SD card, as a job, and drops them
	 * from {@link #dataFiles}.
	 */
	public void deleteSdFiles(List deleteList) {
		deleteDone = false;
		pendingDeleteList = deleteList;
		if (deleteList.isEmpty()) {
			return;
		}
		if (state != DeviceState.STATE_READY) {
			deletePending = true;
			return;
		}
		setState(DeviceState.STATE_BUSY);
		addFutureCallback(smartDockAutoRead.submit(() -> {
			currentJob = JobType.SD_CARD_CLEAR;
			for (Object item : pendingDeleteList) {
				DataFileInfo file = (DataFileInfo) item;
				if (new File(file.filePath).delete()) {
					dataFiles.remove(file);
				} else {
					throw new ShimmerCommException(dockId, -1, 113, 113);
				}
			}
			deleteDone = true;
			return "5";
		}));
	}

	/** Reads the details of the docked device(s). */
	public abstract void startInsertionTask() throws ShimmerCommException;

	/** Forgets the docked device(s) and every job asked for. */
	public abstract void resetDeviceSlot();

	/** Whether the dock can take a job. */
	public abstract boolean isReady();

	/** The device in the slot. */
	public abstract ShimmerDevice getDevice(int slot);

	public abstract List getExpansionDevices();

	public abstract List getExpansionDevicesForId(String uniqueId);

	/** Runs a queued command; false when it is not one of this dock's. */
	protected abstract boolean executeCommand(DriverCommand command) throws ExecutionException;

	/** Runs a queued command; false when it is not one of this dock's. */
	public boolean handleCommand(DriverCommand command) throws ShimmerCommException {
		try {
			return executeCommand(command);
		} catch (ShimmerCommException e) {
			throw e;
		} catch (ExecutionException e) {
			ShimmerCommException exception = new ShimmerCommException(deviceName, comPort, QueuedCommand.getCommandCode(command), 3053);
			exception.setCause(e);
			throw exception;
		}
	}

	/** The devices docked, by slot. */
	public TreeMap getDeviceMap() {
		return new TreeMap();
	}

	/** Asks for a command; it runs now when the dock is ready, else after the jobs before it. */
	protected void queueCommand(QueuedCommand code) {
		commandQueue.add(code);
		if (state == DeviceState.STATE_READY) {
			runNextQueuedCommand();
		}
	}

	protected boolean hasQueuedCommands() {
		return !commandQueue.isEmpty();
	}

	protected boolean isCommandRunning() {
		return currentCommand != null;
	}

	/** Starts the next queued command, if the dock is ready and no command runs. */
	protected synchronized void runNextQueuedCommand() {
		if (state != DeviceState.STATE_READY || currentCommand != null) {
			return;
		}
		QueuedCommand next = commandQueue.poll();
		if (next == null) {
			return;
		}
		currentCommand = next;
		setState(DeviceState.STATE_BUSY);
		addFutureCallback(smartDockAutoRead.submit(new JobCallable(this)));
	}

	/**
	 * Reports the job when its future completes: a success or a failure (CallbackMessage 57 or
	 * 58 for a command), then READY and the next command.
	 */
	protected void addFutureCallback(ListenableFuture jobFuture) {
		rememberFuture(jobFuture);
		Futures.addCallback(jobFuture, new FutureCallback<Object>() {
			@Override
			public void onSuccess(Object result) {
				finishJob(true, null);
			}

			@Override
			public void onFailure(Throwable t) {
				finishJob(false, t instanceof ShimmerCommException ? (ShimmerCommException) t : null);
				if (!(t instanceof ShimmerCommException)) {
					logger.logException(t instanceof Exception ? (Exception) t : new Exception(t));
				}
			}
		}, MoreExecutors.directExecutor());
	}

	/** Keeps the future of the job before this one in {@link #future}. */
	protected final void rememberFuture(ListenableFuture jobFuture) {
		future = lastFuture;
		lastFuture = jobFuture;
	}

	private void finishJob(boolean success, ShimmerCommException e) {
		if (currentCommand != null) {
			CallbackMessage msg = new CallbackMessage(success ? 57 : 58, deviceName, currentCommand);
			if (e != null) {
				errorReporter.attachError(e, msg);
			}
			sendCallBackMsg(msg.messageType, msg);
			currentCommand = null;
		} else if (e != null) {
			handleCommException(e);
		}
		currentJob = JobType.NONE;
		setState(DeviceState.STATE_READY);
		runPendingJob();
	}

	/** Starts one job asked for while busy: a scan, a copy, a delete, then queued commands. */
	private void runPendingJob() {
		if (scanPending) {
			scanPending = false;
			scanSdCard();
		} else if (copyPending) {
			copyPending = false;
			copySdCard(pendingCopyMap, copyDestination);
		} else if (deletePending) {
			deletePending = false;
			deleteSdFiles(pendingDeleteList);
		} else {
			runNextQueuedCommand();
		}
	}

	// ---------------------------------------------------------------- the docked device

	/** A fresh, not yet read device for the slot of the given one. */
	protected ShimmerDevice resetDeviceState(ShimmerDevice device) {
		ExpansionDevice fresh = new ExpansionDevice(device.dockId, device.slotNumber);
		fresh.setDocked(device.isDocked());
		return fresh;
	}

	/**
	 * Resets the device in the slot through its bootloader port: the reset line (DTR) is held for
	 * 100 ms with the test line (RTS) low, so the device restarts its program.
	 */
	protected void resetSlot(int slot) throws ExecutionException {
		jssc.SerialPort port = new jssc.SerialPort(bslComPort);
		try {
			port.openPort();
			port.setRTS(false);
			port.setDTR(true);
			waitLock.waitMillis(100);
			port.setDTR(false);
			port.closePort();
		} catch (jssc.SerialPortException e) {
			if (port.isOpened()) {
				try {
					port.closePort();
				} catch (jssc.SerialPortException ignored) {
				}
			}
			ShimmerCommException exception = new ShimmerCommException(dockId, slot, 3030, 3060);
			exception.setErrorDetails(e.getMessage(), e.getStackTrace());
			throw exception;
		}
	}

	/** Whether the docked device's UART port is present. */
	protected boolean isPortAvailable() {
		String port = uartComPort.isEmpty() ? comPort : uartComPort;
		return !port.isEmpty() && (new File(port).exists() || Arrays.asList(SerialPortList.getPortNames()).contains(port));
	}

	/** Whether a device sits in the dock. */
	protected boolean isDeviceAvailable() {
		ShimmerDevice device = getDevice(1);
		return device != null && device.isDocked();
	}

	/**
	 * Reads size bytes of the device's configuration memory from start (the range start to end
	 * inclusive may not be smaller), MEMORY_CHUNK bytes at a time.
	 */
	protected byte[] readInfoMem(int start, int end, int size) throws ExecutionException {
		if (size > end - start + 1) {
			throw new ShimmerCommException(dockId, -1, 7031, 7002);
		}
		return readMemory(start, size);
	}

	/** Reads size bytes of the device's configuration memory from start, in chunks. */
	private byte[] readMemory(int start, int size) throws ShimmerCommException {
		byte[] buffer = new byte[size];
		for (int done = 0; done < size; done += MEMORY_CHUNK) {
			int chunk = Math.min(MEMORY_CHUNK, size - done);
			byte[] part = uartProtocol.readInfoMem(start + done, chunk);
			System.arraycopy(part, 0, buffer, done, chunk);
		}
		return buffer;
	}

	/**
	 * Writes the bytes to the device's configuration memory from start (the range start to end
	 * inclusive may not be smaller), MEMORY_CHUNK bytes at a time.
	 */
	protected void writeInfoMem(int start, int end, byte[] buffer) throws ExecutionException {
		if (buffer.length > end - start + 1) {
			throw new ShimmerCommException(dockId, -1, 7032, 7001);
		}
		for (int done = 0; done < buffer.length; done += MEMORY_CHUNK) {
			int chunk = Math.min(MEMORY_CHUNK, buffer.length - done);
			uartProtocol.writeInfoMem(start + done, Arrays.copyOfRange(buffer, done, done + chunk));
		}
	}

	/** Reads the device's configuration bytes into it. */
	protected void readConfigViaUart(ShimmerDevice device) throws ExecutionException {
		readConfigBytes(device);
	}

	private void readConfigBytes(ShimmerDevice device) throws ShimmerCommException {
		ShimmerDevice.MemoryLayout layout = device.getMemoryLayout();
		device.setConfigBytes(readMemory(layout.infoMemAddress, layout.infoMemSize));
	}

	/**
	 * Reads the versions of the docked device (firmware identifier and internal version 16 bits
	 * little-endian, then hardware, major and minor version, 7 bytes) into it; a device that does
	 * not answer is not there. A slot's device not yet read ({@link ExpansionDevice}) that is a
	 * main board sensor becomes one of that kind, docked in the same slot.
	 */
	protected ShimmerDevice identifyDevice(ShimmerDevice device, int slot) throws ShimmerCommException {
		VersionInfo version = readVersion(slot);
		if (device instanceof ExpansionDevice && (version.isCurrentGeneration() || version.isNextGeneration())) {
			device = new BluetoothTrainingShimmer(device.dockId, device.slotNumber, CommType.DOCK);
		}
		setVersions(device, version);
		return device;
	}

	private static void setVersions(ShimmerDevice device, VersionInfo version) {
		device.setVersionInfo(version);
	}

	private VersionInfo readVersion(int slot) throws ShimmerCommException {
		byte[] body = uartProtocol.read(MainProcessorProperty.firmwareVersion, null);
		if (body.length < 7) {
			throw new ShimmerCommException(dockId, slot, UartProtocolBase.ACTION_UART, UartProtocolBase.ERROR_REPLY_LENGTH);
		}
		return new VersionInfo(body[2] & 0xFF, (body[0] & 0xFF) | ((body[1] & 0xFF) << 8), body[3] & 0xFF,
				body[4] & 0xFF, (body[5] & 0xFF) | ((body[6] & 0xFF) << 8));
	}

	/** Reads the docked device's name and MAC address into it. */
	protected ShimmerDevice readDeviceInfo(ShimmerDevice device, int slot) throws ShimmerCommException {
		device.setDeviceName(DebugLogger.toDeviceName(uartProtocol.read(MainProcessorProperty.deviceName, null)));
		byte[] mac = uartProtocol.read(MainProcessorProperty.macAddress, null);
		device.macAddress = DebugLogger.bytesToHex(mac).toUpperCase();
		return device;
	}

	/** Reads the id of the docked device's expansion board into it. */
	protected void readExpansionBoard(ShimmerDevice device, int slot) throws ShimmerCommException {
		device.setDaughterCardId(uartProtocol.readDaughterCardId());
	}

	/** Reads the docked device's versions into its device version. */
	protected void readFirmwareVersion(ShimmerDevice device, int slot) throws ShimmerCommException {
		VersionInfo version = readVersion(slot);
		setVersions(device, version);
		device.setDeviceVersion(new DeviceVersion(version.hardwareVersion, version.firmwareIdentifier,
				version.firmwareVersionMajor, version.firmwareVersionMinor, version.firmwareVersionInternal));
	}

	/**
	 * Reads the docked device's battery: voltage in mV (16 bits little-endian) and whether it is
	 * charging (1), fully charged (2) or neither (0).
	 */
	protected void readStatus(ShimmerDevice device, int slot) throws ShimmerCommException {
		byte[] body = uartProtocol.read(ComponentProperties.BATTERY_STATUS, null);
		if (body.length < 3) {
			throw new ShimmerCommException(dockId, slot, UartProtocolBase.ACTION_UART, UartProtocolBase.ERROR_REPLY_LENGTH);
		}
		int millivolts = (body[0] & 0xFF) | ((body[1] & 0xFF) << 8);
		ChargingStatus charging = body[2] == 1 ? ChargingStatus.CHARGING : body[2] == 2 ? ChargingStatus.FULLY_CHARGED : ChargingStatus.SUSPENDED;
		device.battStatus = ShimmerBattStatusDetails.fromMillivolts(millivolts, charging);
	}

	/** Reads the calibration part of the docked device's configuration memory into it. */
	protected void readCalibration(ShimmerDevice device, int slot) throws ShimmerCommException {
		device.calibBytes = readMemory(device.getMemoryLayout().infoMemAddress + ShimmerDevice.CALIBRATION_OFFSET, ShimmerDevice.CALIBRATION_SIZE);
	}

	/** Reads the docked device's configuration bytes into it, which sets the values they hold. */
	protected void readDerivedConfig(ShimmerDevice device) throws ShimmerCommException {
		readConfigBytes(device);
	}

	/** Reads the Bluetooth MAC address of the docked device into it. */
	protected void readBluetoothConfig(ShimmerBluetoothDevice device, int slot) throws ShimmerCommException {
		device.macAddress = DebugLogger.bytesToHex(uartProtocol.read(MainProcessorProperty.macAddress, null)).toUpperCase();
	}

	/**
	 * Reads the configuration of the docked device in the slot (a base's active slot) and reports
	 * the result
	 */
	final void connectDevice(ShimmerDevice in, int slot) throws ShimmerCommException {
		ShimmerDevice out=in;
		try {
			// Docked is set before identification so a failure can mark a basic dock's device
			// undocked and report it; a base's stays docked and pending (its slot is occupied).
			out.setDocked(true);
			try {
				out=identifyDevice(out, slot);
			} catch (ShimmerCommException e) {
				boolean base=this instanceof BasicConnection;
				// An undock message is sent only if the device was still docked or had been
				// initialised.
				boolean report=!base && (out.isDocked() || out.isInitialised());
				if (!base) out.markUndocked();
				if (report) {
					if (!(out instanceof ExpansionDevice)) out=new ExpansionDevice(deviceName, slot);
					else out.setDeviceId("");
					CallbackMessage msg=new CallbackMessage(41, deviceName, slot);
					errorReporter.attachError(e, msg);
					sendCallBackMsg(msg.messageType, msg);
				}
				// The failure is rethrown with the slot, a generated device id and device code
				// "0".
				out=resetDeviceState(out);
				e.slotNumber=slot;
				e.deviceId=CallbackMessage.createId(deviceName, e.slotNumber);
				e.deviceCode="0";
				throw e;
			}
			out=readDeviceInfo(out, slot);
			readExpansionBoard(out, slot);
			readFirmwareVersion(out, slot);
			readStatus(out, slot);
            if (out.hasBluetoothSettings()) {
            	try {
	                final byte[] bt = uartProtocol.readMemory(ShimmerDevice.BLUETOOTH_SETTINGS_ADDRESS,1);
	                // Only the low two bits are used: 3 is classic and BLE, 2 is classic only, 1
	                // is BLE only, 0 is none. If the read fails, bluetoothState is left unchanged.
	                if ((bt[0]&3)==3) { //BLE and BT enabled
	                	logger.log("BLE+BT Classic Enabled: "+out.deviceName);
	                	out.bluetoothState=BluetoothState.BT_CLASSIC_BLE_ENABLED;
	                } else if ((bt[0]&3)==2) { //BT enabled
	                	logger.log("BT Classic Enabled: "+out.deviceName);
	                	out.bluetoothState=BluetoothState.BT_CLASSIC_ENABLED;
	                } else if ((bt[0]&3)==1) { //BLE enabled
	                	logger.log("BLE Enabled: "+out.deviceName);
	                	out.bluetoothState=BluetoothState.BLE_ENABLED;
	                } else if ((bt[0]&3)==0) {
	                	logger.log("Bluetooth Not Enabled: "+out.deviceName);
	                	out.bluetoothState=BluetoothState.NONE_ENABLED;
	                }
            	} catch (Exception e) {}
            }
            readCalibration(out,slot);
            readDerivedConfig(out);
            if (out instanceof ShimmerBluetoothDevice) {
	            ShimmerBluetoothDevice btDevice=(ShimmerBluetoothDevice) out;
	            if (btDevice.hardwareVersion.supportsBluetoothConfig()) {
	            	readBluetoothConfig(btDevice, slot);
	            }
            }
            out.setInitialised(true);
            // the dock holds the device read before it is reported
            takeDevice(slot, out);
            CallbackMessage msg=new CallbackMessage(46, deviceName, slot);
            msg.uniqueId=out.uniqueId;
            sendCallBackMsg(msg.messageType, msg);
		} catch (NullPointerException e) {
			ShimmerCommException ex=new ShimmerCommException(deviceName, slot, 3020, 3020);
			ex.deviceCode="0";
			ex.setCause(e);
			throw ex;
		} catch (ShimmerCommException e) {
			throw e;
		} finally {
			// the dock takes the result even when the read fails, so a reset device replaces the
			// old one (a base keeps only a device read).
			takeDevice(slot, out);
		}
	}

	/** Takes the device of the slot as its read left it ({@link #connectDevice}); a base keeps its own. */
	protected void takeDevice(int slot, ShimmerDevice device) {
	}

	/** Reads the docked device's versions, name, MAC address and configuration again. */
	protected ShimmerDevice refreshDevice(ShimmerDevice device) throws ShimmerCommException {
		ShimmerDevice refreshed = identifyDevice(device, device.slotNumber);
		readDeviceInfo(refreshed, refreshed.slotNumber);
		readFirmwareVersion(refreshed, refreshed.slotNumber);
		readConfigBytes(refreshed);
		return refreshed;
	}

	/**
	 * Programs the firmware file {@link #fwTarget} into the docked device with
	 * {@link #firmwareLoader}, keeping its configuration bytes, if the device is one of the ids
	 * selected (all when none are); with autoScan the device is read again after.
	 */
	protected void flashFirmware(ShimmerDevice device, List ids, String name, boolean autoScan) throws ShimmerCommException {
		if (ids != null && !ids.isEmpty() && !ids.contains(device.uniqueId)) {
			return;
		}
		if (firmwareLoader == null) {
			throw new ShimmerCommException(dockId, device.slotNumber, 32, 3060);
		}
		logger.log(name + " - firmware " + fwTarget);
		bslProtocol = new BslLink(firmwareLoader);
		try {
			bslProtocol.load(fwTarget, device.uniqueId, device.getConfigBytes());
		} finally {
			try {
				bslProtocol.close(device.uniqueId);
			} catch (BslException e) {
				logger.logException(e);
			}
		}
		if (autoScan) {
			refreshDevice(device);
		}
	}

	/**
	 * Saves a device's configuration bytes in the settings folder, under the dock's name and the
	 * device's id.
	 */
	public static void saveDeviceInfo(String dockName, ShimmerDevice device, byte[] configuration) throws ShimmerCommException {
		File file = new File(AppConstants.settingsFolder + separator + "docks" + separator + dockName + separator + device.uniqueId + ".cfg");
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), configuration);
		} catch (IOException e) {
			ShimmerCommException exception = new ShimmerCommException(dockName, device.slotNumber, 7032, 7001);
			exception.setErrorDetails(e.getMessage(), e.getStackTrace());
			throw exception;
		}
	}

	// ---------------------------------------------------------------- files

	/** Copies a file, replacing the target. */
	protected void copyFile(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	// ---------------------------------------------------------------- helpers

	/** A wait that {@link #wake()} cuts short, e.g. when the dock shuts down. */
	protected static final class WaitLock {
		private boolean woken = false;

		/** Waits the given time, or until woken. */
		public synchronized void waitMillis(long millis) {
			long deadline = System.currentTimeMillis() + millis;
			woken = false;
			while (!woken) {
				long left = deadline - System.currentTimeMillis();
				if (left <= 0) {
					return;
				}
				try {
					wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}

		public synchronized void wake() {
			woken = true;
			notifyAll();
		}
	}

	/** A firmware load through a loader, open from its start until closed. */
	protected static final class BslLink {
		private final FirmwareLoader loader;
		private volatile boolean open = false;

		BslLink(FirmwareLoader loader) {
			this.loader = loader;
		}

		public boolean isOpen() {
			return open;
		}

		/** Programs the firmware file, then writes the configuration bytes. */
		void load(String firmwareFile, String id, byte[] configuration) throws ShimmerCommException {
			open = true;
			loader.loadFirmware(firmwareFile, id, configuration);
		}

		/** Ends the load: the loader releases the target and closes its port. */
		public void close(String id) throws BslException {
			if (open) {
				loader.disconnect(id);
				open = false;
			}
		}
	}

	/** Puts the details of a failure into the message that reports it. */
	protected static final class ErrorReporter {
		public void attachError(ShimmerCommException e, CallbackMessage msg) {
			msg.errorMessage = e.errorMessage;
			msg.stackTrace = e.stackTrace != null ? e.stackTrace : e.getStackTrace();
			msg.errorSource = e.errorSource;
			msg.actionCode = e.actionCode;
			msg.lowLevelCode = e.lowLevelCode;
			msg.operation = e.operation;
			msg.extraInfo = e.extraInfo;
			msg.filePath = e.filePath;
		}
	}
}
