package com.elvazo.managers.serial;

import com.elvazo.bsl.msp430.MSPBSL_Main;
import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.QueuedCommand;
import com.elvazo.driverUtilities.DataFileInfo;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceConfig;
import com.elvazo.driverUtilities.DeviceState;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.DriverCommand;
import com.elvazo.driverUtilities.FtdiDeviceDetails;
import com.elvazo.managerPlatformHw.PlatformHwManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Looks after every dock the hardware scan finds: a {@link BasicConnection} for each base and a
 * {@link ShimmerDeviceThread} for each basic dock (with an MSP430 loader on its bootloader port
 * for firmware jobs), by dock id, and the devices docked in them, by
 * slot id (e.g. "Base.01.03").
 * <p>
 * {@link #initialise()} scans the host and starts a thread for each new dock; docks no longer
 * found are shut down. Docking and undocking are passed on to the waiting handlers as
 * {@link DockEvent}s (message 40 or 41); the docks' other messages are passed on as they come,
 * a slot's device read (46) once the device map holds the device as read.
 */
public class DockManager extends CallbackHandler {

	/** Baud rate firmware is loaded into a basic dock's device at. */
	public static final int FIRMWARE_BAUD_RATE = 115200;
	/** How long a waiting dock command may take, in ms. */
	public static final long COMMAND_WAIT_MS = 15000;

	private final PlatformHwManager platformHwManager;
	private final DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);
	private final ConcurrentSkipListMap<String, AbstractDockThread> docks = new ConcurrentSkipListMap<String, AbstractDockThread>();
	private final ConcurrentSkipListMap<String, ShimmerDevice> devices = new ConcurrentSkipListMap<String, ShimmerDevice>();
	/** The ends of the basic docks' configuration writes (57 written, 58 failed), as reported. */
	private final LinkedBlockingQueue<CallbackEnvelope> configWriteEnds = new LinkedBlockingQueue<CallbackEnvelope>();

	/** Whether the bases re-read their slots by themselves, as last set. */
	public boolean autoReadEnabled = true;
	/** Whether the docks run their automated operations, as last set. */
	public boolean automatedOperationsEnabled = true;
	/** Whether programming goes through the fast bootstrap loader, as last set. */
	public boolean fastBsl = false;

	public DockManager(PlatformHwManager platformHwManager) {
		this.platformHwManager = platformHwManager;
		setThreadName(getClass().getSimpleName());
	}

	/**
	 * Scans the host, starts looking after each dock found for the first time and stops looking
	 * after those no longer found.
	 */
	public synchronized void initialise() {
		platformHwManager.readDeviceInfo();
		Map<String, FtdiDeviceDetails> found = new ConcurrentSkipListMap<String, FtdiDeviceDetails>(PlatformHwManager.mMapOfDocks);
		for (String dockId : new ArrayList<String>(docks.keySet())) {
			if (!found.containsKey(dockId)) {
				removeDock(dockId);
			}
		}
		for (FtdiDeviceDetails scan : found.values()) {
			if (!docks.containsKey(scan.dockId)) {
				addDock(scan);
			}
		}
	}

	private void addDock(FtdiDeviceDetails scan) {
		logger.log("Dock found: " + scan);
		AbstractDockThread dock;
		if (scan.deviceType == DeviceType.BASICDOCK) {
			DeviceConfig config = new DeviceConfig();
			config.setDeviceType(DeviceType.BASICDOCK);
			config.deviceName = scan.dockId;
			config.deviceKey = scan.serialPort1;
			config.comPort = scan.serialPort1;
			ShimmerDeviceThread thread = new ShimmerDeviceThread(config);
			dock = thread;
			fillDock(dock, scan);
			thread.firmwareLoader = new MSPBSL_Main(FIRMWARE_BAUD_RATE, false, true, true, true, true, false, true, false, true, scan.serialPort0);
			docks.put(scan.dockId, dock);
			setWaitForData(dock);
			thread.initialize();
		} else {
			BasicConnection base = new BasicConnection(scan);
			base.autoRead = autoReadEnabled;
			dock = base;
			docks.put(scan.dockId, dock);
			setWaitForData(dock);
			dock.startMonitoring();
		}
		collectDevices(dock);
	}

	private static void fillDock(AbstractDockThread dock, FtdiDeviceDetails scan) {
		dock.dockId = scan.dockId;
		dock.dockName = scan.dockId;
		dock.dockType = scan.deviceType;
		dock.bslComPort = scan.serialPort0;
		dock.uartComPort = scan.serialPort1;
		dock.drivePath = scan.driveName;
		dock.isAvailable = !scan.serialPort1.isEmpty();
	}

	private void collectDevices(AbstractDockThread dock) {
		for (Object device : dock.getDeviceMap().values()) {
			ShimmerDevice docked = (ShimmerDevice) device;
			devices.put(docked.uniqueId, docked);
		}
	}

	private void removeDock(String dockId) {
		AbstractDockThread dock = docks.remove(dockId);
		logger.log("Dock gone: " + dockId);
		removeSetWaitForData(dock);
		dock.shutdown();
		for (String slotId : new ArrayList<String>(devices.keySet())) {
			ShimmerDevice device = devices.get(slotId);
			if (device != null && dockId.equals(device.dockId)) {
				devices.remove(slotId);
				sendCallBackMsg(DockEvent.UNDOCKED, new DockEvent(DockEvent.UNDOCKED, dockId, device.slotNumber, slotId));
			}
		}
	}

	/**
	 * Keeps the device map in step with docking and undocking, and passes those on as
	 * {@link DockEvent}s; other messages are passed on unchanged.
	 */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
		if ((msg.msgId == DockEvent.DOCKED || msg.msgId == DockEvent.UNDOCKED) && msg.payload instanceof CallbackMessage) {
			CallbackMessage slot = (CallbackMessage) msg.payload;
			String dockId = slot.dockName;
			String slotId = CallbackMessage.createId(dockId, slot.slotNumber);
			if (msg.msgId == DockEvent.DOCKED) {
				AbstractDockThread dock = docks.get(dockId);
				ShimmerDevice device = dock == null ? null : dock.getDevice(slot.slotNumber);
				if (device != null) {
					devices.put(slotId, device);
				}
			} else {
				devices.remove(slotId);
			}
			sendCallBackMsg(msg.msgId, new DockEvent(msg.msgId, dockId, slot.slotNumber, slotId));
		} else {
			if (msg.msgId == 46 && msg.payload instanceof CallbackMessage && ((CallbackMessage) msg.payload).slotNumber > 0) {
				// a slot's device read: the device its dock holds now
				CallbackMessage slot = (CallbackMessage) msg.payload;
				AbstractDockThread dock = docks.get(slot.dockName);
				ShimmerDevice device = dock == null ? null : dock.getDevice(slot.slotNumber);
				if (device != null) {
					devices.put(CallbackMessage.createId(slot.dockName, slot.slotNumber), device);
				}
			}
			if ((msg.msgId == 57 || msg.msgId == 58) && msg.payload instanceof CallbackMessage && ((CallbackMessage) msg.payload).object == JobType.CONFIG_WRITE) {
				configWriteEnds.add(msg);
			}
			sendCallBackMsg(msg);
		}
	}

	// ---------------------------------------------------------------- what is known

	/** The docks, by id. */
	public ConcurrentSkipListMap<String, AbstractDockThread> getDocks() {
		return docks;
	}

	public List<String> getDockIds() {
		return new ArrayList<String>(docks.keySet());
	}

	public AbstractDockThread getDock(String dockId) {
		return docks.get(dockId);
	}

	/** The basic docks' threads, by dock id. */
	public ConcurrentSkipListMap<String, ShimmerDeviceThread> getDeviceThreads() {
		ConcurrentSkipListMap<String, ShimmerDeviceThread> threads = new ConcurrentSkipListMap<String, ShimmerDeviceThread>();
		for (Map.Entry<String, AbstractDockThread> dock : docks.entrySet()) {
			if (dock.getValue() instanceof ShimmerDeviceThread) {
				threads.put(dock.getKey(), (ShimmerDeviceThread) dock.getValue());
			}
		}
		return threads;
	}

	/** The bases, in dock id order. */
	public List<BasicConnection> getConnections() {
		List<BasicConnection> connections = new ArrayList<BasicConnection>();
		for (AbstractDockThread dock : docks.values()) {
			if (dock instanceof BasicConnection) {
				connections.add((BasicConnection) dock);
			}
		}
		return connections;
	}

	/** The bases ({@link BasicConnection}s), by dock id. */
	public ConcurrentSkipListMap<String, BasicConnection> getDockMap() {
		ConcurrentSkipListMap<String, BasicConnection> bases = new ConcurrentSkipListMap<String, BasicConnection>();
		for (BasicConnection base : getConnections()) {
			bases.put(base.dockId, base);
		}
		return bases;
	}

	/**
	 * Copies the log files found by the docks' SD scans (a base lists them itself, a basic dock
	 * with its device) whose earlier copy lies in the given folder of the data directory into the
	 * destination folder, a job per dock, and returns when the jobs are done.
	 *
	 * @return the files copied; each has its new local path
	 */
	public List copyFiles(String destination, String session) {
		String folder = new java.io.File(com.elvazo.consensys.common.AppConstants.dataDirectory, session).getAbsolutePath() + java.io.File.separator;
		List copied = new ArrayList();
		List<AbstractDockThread> copying = new ArrayList<AbstractDockThread>();
		for (AbstractDockThread dock : docks.values()) {
			List<DataFileInfo> files = new ArrayList<DataFileInfo>(dock.dataFiles);
			for (ShimmerDevice device : devices.values()) {
				if (dock.dockId.equals(device.dockId)) {
					files.addAll(device.sdFiles);
				}
			}
			TreeMap<Integer, List> groups = new TreeMap<Integer, List>();
			for (DataFileInfo file : files) {
				if (file.localPath.startsWith(folder)) {
					groups.computeIfAbsent(file.slotNumber, k -> new ArrayList()).add(file);
					copied.add(file);
				}
			}
			if (!groups.isEmpty()) {
				dock.copySdCard(groups, destination);
				copying.add(dock);
			}
		}
		long deadline = System.currentTimeMillis() + COMMAND_WAIT_MS;
		for (AbstractDockThread dock : copying) {
			while (dock.state == DeviceState.STATE_BUSY && System.currentTimeMillis() < deadline) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return copied;
				}
			}
		}
		return copied;
	}

	/** Turns the periodic slot re-read of every base on or off. */
	public void setBasicDockAutoRead(boolean enabled) {
		autoReadEnabled = enabled;
		for (BasicConnection base : getConnections()) {
			base.autoRead = enabled;
		}
	}

	/** Sets whether programming goes through the fast bootstrap loader. */
	public void setBasicDockFastBsl(boolean fast) {
		fastBsl = fast;
	}

	/** Drops the programming jobs waiting on every dock; a write under way goes on to its end. */
	public void cancelProgramming() {
		for (AbstractDockThread dock : docks.values()) {
			dock.cancelPendingJobs();
		}
	}

	public BasicConnection getBasicConnection(String dockId) {
		AbstractDockThread dock = docks.get(dockId);
		return dock instanceof BasicConnection ? (BasicConnection) dock : null;
	}

	public ShimmerDeviceThread getDockThread(String dockId) {
		AbstractDockThread dock = docks.get(dockId);
		return dock instanceof ShimmerDeviceThread ? (ShimmerDeviceThread) dock : null;
	}

	/** The docked devices, by slot id. */
	public ConcurrentSkipListMap<String, ShimmerDevice> getDevices() {
		return devices;
	}

	/** Same as {@link #getDevices()}. */
	public ConcurrentSkipListMap<String, ShimmerDevice> getSlotDeviceMap() {
		return devices;
	}

	/** Same as {@link #getDevices()}. */
	public ConcurrentSkipListMap<String, ShimmerDevice> getDeviceMap() {
		return devices;
	}

	/** The devices docked; with onlyInitialised, only those whose details have been read. */
	public List<ShimmerDevice> getDockedDevices(boolean onlyInitialised) {
		List<ShimmerDevice> docked = new ArrayList<ShimmerDevice>();
		for (ShimmerDevice device : devices.values()) {
			if (device.isDocked() && (!onlyInitialised || device.isInitialised())) {
				docked.add(device);
			}
		}
		return docked;
	}

	/**
	 * The devices of the docks whose link is open; with onlyInitialised, only those whose details
	 * have been read.
	 */
	public List<ShimmerDevice> getConnectedDevices(boolean onlyInitialised) {
		List<ShimmerDevice> connected = new ArrayList<ShimmerDevice>();
		for (ShimmerDevice device : devices.values()) {
			AbstractDockThread dock = docks.get(device.dockId);
			if (dock != null && dock.isReady() && (!onlyInitialised || device.isInitialised())) {
				connected.add(device);
			}
		}
		return connected;
	}

	/** Whether any dock is running a job. */
	public boolean isBusy() {
		for (AbstractDockThread dock : docks.values()) {
			if (dock.state == DeviceState.STATE_BUSY) {
				return true;
			}
		}
		return false;
	}

	/** Whether a base was found without the serial port of its controller (no driver). */
	public boolean hasDriverError() {
		for (BasicConnection base : getConnections()) {
			if (base.baseUartComPort.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** Whether a base was found without the drive its slots' SD cards show up as. */
	public boolean hasDrivePathError() {
		for (BasicConnection base : getConnections()) {
			if (base.drivePath.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** Whether a base could not be read and needs a reset. */
	public boolean needsBaseReset() {
		for (BasicConnection base : getConnections()) {
			if (!base.baseUartComPort.isEmpty() && !base.initialised) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- commands

	/** Resets the given bases; with wait, returns when they are done. */
	public void resetDocks(List names, boolean wait) {
		runOnBases(names, DriverCommand.DOCK_RESET_VIA_FW, -1, wait);
	}

	/** Resets the given bases ({@link BasicConnection}s); returns when they are done. */
	public void resetBases(List bases) {
		List<String> names = new ArrayList<String>();
		for (Object base : bases) {
			names.add(((BasicConnection) base).dockId);
		}
		resetDocks(names, true);
	}

	/** Resets every device in the given bases; with wait, returns when they are done. */
	public void resetSlots(List names, boolean wait) {
		runOnBases(names, DriverCommand.SET_SHIMMERS_RESET_STATE, -1, wait);
	}

	/** Flashes the LEDs of the given bases; with wait, returns when they are done. */
	public void identifyDocks(List names, boolean wait) {
		runOnBases(names, DriverCommand.SET_INDICATOR_LEDS_STATE, -1, wait);
	}

	/**
	 * Writes the configuration of each docked device of the list through the thread of its basic
	 * dock (a Shimmer2 or GQ sensor's by UART command, another's config bytes into its InfoMem),
	 * or over its base's slot UART, waiting for a basic dock's write to end; a device in no dock is
	 * logged and skipped, as is one whose base's write fails.
	 *
	 * @return the devices whose write failed or did not end within {@link #COMMAND_WAIT_MS}
	 */
	public List configureDevices(List devices) {
		List failed = new ArrayList();
		for (Object item : devices) {
			ShimmerDevice device = (ShimmerDevice) item;
			ShimmerDeviceThread thread = device.dockId == null ? null : getDockThread(device.dockId);
			BasicConnection base = device.dockId == null ? null : getBasicConnection(device.dockId);
			configWriteEnds.clear();
			if (base != null) {
				try {
					base.writeConfiguration(device);
				} catch (ShimmerCommException e) {
					logger.warn("Configuration of " + device.getDeviceName() + " not written: " + e.getMessage());
					failed.add(device);
				}
			} else if (thread == null) {
				logger.warn("No dock to configure " + device.getDeviceName() + " through");
				failed.add(device);
			} else if (device.hardwareDetails.isLegacyHardware()) {
				thread.writeConfiguration(device);
			} else {
				thread.writeInfoMemFromDevice(device);
			}
			if (thread != null) {
				try {
					CallbackEnvelope end = configWriteEnds.poll(COMMAND_WAIT_MS, TimeUnit.MILLISECONDS);
					if (end == null || end.msgId == 58) {
						failed.add(device);
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					failed.add(device);
				}
			}
		}
		return failed;
	}

	/**
	 * Writes a block of memory to each docked device of the list through the thread of its basic
	 * dock: the bytes kept for the device's slot key in memoryBlockById, written as the device's
	 * expansion board (daughter card) id. A device without bytes, or in no basic dock, is logged
	 * and skipped.
	 */
	public void programDevices(List devices, Map memoryBlockById) {
		for (Object item : devices) {
			ShimmerDevice device = (ShimmerDevice) item;
			byte[] block = (byte[]) memoryBlockById.get(device.slotKey);
			ShimmerDeviceThread thread = device.dockId == null ? null : getDockThread(device.dockId);
			if (block == null || thread == null) {
				logger.warn("Nothing to program into " + device.getDeviceName() + " through a dock");
			} else {
				thread.writeDaughterCardId(0, block);
			}
		}
	}

	/**
	 * Writes, for each docked device of the list, the bytes the map holds under its device key into
	 * its InfoMem from the address on, through the thread of its basic dock; a device with no dock
	 * or no bytes is logged and skipped.
	 */
	public void writeConfiguration(List devices, int address, Map bytesByDeviceKey) {
		for (Object item : devices) {
			ShimmerDevice device = (ShimmerDevice) item;
			ShimmerDeviceThread thread = device.dockId == null ? null : getDockThread(device.dockId);
			byte[] bytes = (byte[]) bytesByDeviceKey.get(device.deviceKey);
			if (thread == null || bytes == null) {
				logger.warn("Nothing to write to " + device.getDeviceName() + " at " + address);
			} else {
				thread.writeInfoMemBytes(address, bytes);
			}
		}
	}

	/** Flashes the LED of the slot holding the docked device with the given key. */
	public void identifyDevice(String deviceKey) {
		for (ShimmerDevice device : devices.values()) {
			if (device.deviceKey.equals(deviceKey)) {
				runOnBases(java.util.Collections.singletonList(device.dockId), DriverCommand.SET_INDICATOR_LEDS_STATE, device.slotNumber, false);
				return;
			}
		}
		logger.warn("No docked device " + deviceKey + " to identify");
	}

	/** Resets the device in the slot with the given id (dock id, '.', slot number). */
	public void resetSlot(String slotId) {
		int dot = slotId.lastIndexOf('.');
		AbstractDockThread dock = dot < 0 ? null : docks.get(slotId.substring(0, dot));
		if (dock == null) {
			logger.warn("No dock for slot " + slotId);
			return;
		}
		QueuedCommand command = new QueuedCommand(DriverCommand.SHIMMER_RESET_SINGLE);
		command.slot = Integer.parseInt(slotId.substring(dot + 1));
		dock.queueCommand(command);
	}

	/**
	 * Puts the given bases into a dock mode ({@link com.elvazo.driverUtilities.GpioPin}): in dock
	 * mode no slot is connected; in program mode the base's active slot (slot 1 when none) is
	 * connected over UART only, in SD mode with its SD card too. With wait, returns when done.
	 */
	public void setDockMode(List names, int mode, boolean wait) {
		for (Object name : names) {
			BasicConnection base = getBasicConnection(String.valueOf(name));
			if (base == null) {
				continue;
			}
			DriverCommand command = mode == com.elvazo.driverUtilities.GpioPin.PROGRAM_MODE ? DriverCommand.SET_ACTIVE_SLOT_WITHOUT_SD
					: mode == com.elvazo.driverUtilities.GpioPin.SD_MODE ? DriverCommand.SET_ACTIVE_SLOT_WITH_SD : DriverCommand.DISCONNECT_ALL_SLOTS;
			runOnBases(java.util.Collections.singletonList(base.dockId), command, base.activeSlot < 1 ? 1 : base.activeSlot, wait);
		}
	}

	private void runOnBases(List names, DriverCommand command, int slot, boolean wait) {
		List<BasicConnection> bases = new ArrayList<BasicConnection>();
		for (Object name : names) {
			BasicConnection base = getBasicConnection(String.valueOf(name));
			if (base != null) {
				QueuedCommand code = new QueuedCommand(command);
				code.slot = slot;
				base.queueCommand(code);
				bases.add(base);
			}
		}
		if (wait) {
			long deadline = System.currentTimeMillis() + COMMAND_WAIT_MS;
			for (BasicConnection base : bases) {
				while ((base.hasQueuedCommands() || base.isCommandRunning()) && System.currentTimeMillis() < deadline) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
		}
	}

	/** Stops looking after every dock. */
	public synchronized void shutdown() {
		for (String dockId : new ArrayList<String>(docks.keySet())) {
			removeDock(dockId);
		}
	}
}
