package com.elvazo.managers.serial;

import com.elvazo.comms.wiredProtocol.ActiveSlotInfo;
import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.comms.wiredProtocol.ShimmerUartProtocol;
import com.elvazo.comms.wiredProtocol.TestRegistry;
import com.elvazo.comms.wiredProtocol.UartCommand;
import com.elvazo.comms.wiredProtocol.UartProtocolBase;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CommType;
import com.elvazo.driver.ExpansionDevice;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DeviceState;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.DriverCommand;
import com.elvazo.driverUtilities.VersionInfo;
import com.elvazo.driverUtilities.FtdiDeviceDetails;
import com.elvazo.serial.JsscSerialPort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

/**
 * A base (six or fifteen slots) and its controller, reached through {@link WiredCommsThread}
 * over the base's own UART. It reads the controller's versions and which slots hold a device,
 * keeps one {@link ExpansionDevice} per occupied slot, whose sensor it reads over the slot UART
 * as a basic dock reads its one, follows docking and undocking (from the controller's notices and
 * a periodic re-read of the slots), and runs the base's commands: reset, active slot, the devices'
 * reset line and the LEDs.
 * <p>
 * The controller is used by one caller at a time (the worker, the re-read timer or a direct call).
 * <p>
 * Messages sent to the waiting handlers: 40 and 41 when a slot is docked or undocked, 44 when the
 * active slot changes, 46 when the base or a slot's sensor is read (or read again), 48 when it
 * can't be, 57 and 58 for a command done or failed.
 */
public class BasicConnection extends AbstractDockThread {

	/** Priority of the base's worker thread. */
	public static final int PRIORITY = 7;
	/** How often the slots are read again, in ms. */
	public static final long AUTO_READ_MS = 3000;
	/** How long the LEDs stay lit to identify the base, in ms. */
	public static final long IDENTIFY_MS = 2000;

	public int hardwareVersion = -1;
	public int firmwareIdentifier = -1;
	public int firmwareVersionMajor = -1;
	public int firmwareVersionMinor = -1;
	public int firmwareVersionInternal = -1;
	/** The controller's firmware version as text, e.g. "1.2.3". */
	public String firmwareVersion = "";
	/** The bootloader port of the base's controller, where the scan found one. */
	public String baseBslComPort = "";
	/** The UART of the base's controller. */
	public String baseUartComPort = "";
	/** The slot whose device the base connects to the host, -1 for none. */
	public int activeSlot = -1;
	/** How the active slot is reached: 1 its SD card, 2 its UART, 0 not at all. */
	public int dockMode = 0;

	/** Mode of the dock's GPIO pin ({@link com.elvazo.driverUtilities.GpioPin}). */
	public int gpioMode = com.elvazo.driverUtilities.GpioPin.DEFAULT_STATE;
	/** Whether the slots are re-read every {@link #AUTO_READ_MS}. */
	public volatile boolean autoRead = true;
	/** Whether the automated operations (the slot re-reads) are held. */
	public volatile boolean paused = false;
	/** What the firmware writing to this base reports, its size, how far it is and its rate per second. */
	public String fwProgressMessage = "";
	public long fwProgressTotal = 0;
	public long fwProgressCurrent = 0;
	public double fwProgressRate = 0;
	/** The device in the active slot, null when none. */
	public ShimmerDevice device;
	/** The link to the base's controller. */
	public WiredCommsThread comms;

	private final int slotCount;
	private final TreeMap<Integer, ShimmerDevice> slots = new TreeMap<Integer, ShimmerDevice>();

	/**
	 * A base as a hardware scan found it: port 0 of the scan leads to the controller, port 1 to
	 * the UART of the active slot.
	 */
	public BasicConnection(FtdiDeviceDetails dock) {
		super(PRIORITY);
		dockId = dock.dockId;
		dockName = dock.dockId;
		deviceName = dock.dockId;
		deviceKey = dock.serialNumber;
		dockType = dock.deviceType;
		deviceType = dock.deviceType;
		baseUartComPort = dock.serialPort0;
		comPort = dock.serialPort0;
		uartComPort = dock.serialPort1;
		drivePath = dock.driveName;
		slotCount = dock.deviceType == DeviceType.BASE6 ? 6 : 15;
		setThreadName(dockId + "-" + getClass().getSimpleName());
	}

	/**
	 * Opens the controller's port, reads its versions and slots and turns its notices on, then
	 * re-reads the slots every {@link #AUTO_READ_MS}. A failure is reported (48) and leaves the
	 * base not initialised.
	 */
	@Override
	public void startMonitoring() {
		setActive(true);
		try {
			if (comms == null) {
				comms = new WiredCommsThread(this, baseUartComPort, dockId);
				setWaitForData(comms);
			}
			if (uartProtocol == null && !uartComPort.isEmpty()) {
				uartProtocol = new ShimmerUartProtocol(uartComPort, dockId, new JsscSerialPort(uartComPort, dockId, ShimmerUartProtocol.BAUD_RATE));
			}
			if (!comms.isOpen()) {
				comms.open();
			}
			isAvailable = true;
			readVersions();
			comms.setHandlerValue(slotCount);
			comms.setAutoNotifyState(true);
			readSlots();
			initialised = true;
			setState(DeviceState.STATE_READY);
			sendCallBackMsg(46, new CallbackMessage(46, dockId));
			// a command asked for while the base was being read runs now
			runNextQueuedCommand();
		} catch (ShimmerCommException e) {
			initialised = false;
			setState(DeviceState.STATE_NONE);
			handleCommException(e);
			CallbackMessage msg = new CallbackMessage(48, dockId);
			errorReporter.attachError(e, msg);
			sendCallBackMsg(48, msg);
			return;
		}
		if (autoReadTimer == null) {
			autoReadTimer = new Timer(dockId + "_TimerAutoRead", true);
			autoReadTimer.schedule(new SlotReadTask(), AUTO_READ_MS, AUTO_READ_MS);
		}
	}

	@Override
	public void shutdown() {
		setActive(false);
		cancelTimer();
		waitLock.wake();
		if (comms != null && comms.isOpen()) {
			try {
				comms.setAutoNotifyState(false);
			} catch (ShimmerCommException e) {
				handleCommException(e);
			}
			try {
				comms.disconnect();
			} catch (ShimmerCommException e) {
				handleCommException(e);
			}
		}
		smartDockAutoRead.shutdownNow();
		setState(DeviceState.STATE_NONE);
	}

	/** Reads the controller's versions. */
	public synchronized VersionInfo readVersions() throws ShimmerCommException {
		VersionInfo version = comms.getVersionInfo();
		hardwareVersion = version.hardwareVersion;
		firmwareIdentifier = version.firmwareIdentifier;
		firmwareVersionMajor = version.firmwareVersionMajor;
		firmwareVersionMinor = version.firmwareVersionMinor;
		firmwareVersionInternal = version.firmwareVersionInternal;
		firmwareVersion = firmwareVersionMajor + "." + firmwareVersionMinor + "." + firmwareVersionInternal;
		return version;
	}

	/**
	 * Reads which slots hold a device, and brings the slot devices in line: a device for each
	 * occupied slot (reported as docked, 40), none for an empty one (reported as undocked, 41).
	 *
	 * @return the occupied slots, in order
	 */
	public synchronized List<Integer> readSlots() throws ShimmerCommException {
		byte[] flags = comms.getConnectedSlots();
		if (flags == null) {
			flags = new byte[0];
		}
		List<Integer> docked = new ArrayList<Integer>();
		for (int slot = 1; slot <= slotCount; slot++) {
			boolean occupied = slot - 1 < flags.length && flags[slot - 1] == 1;
			if (occupied) {
				docked.add(Integer.valueOf(slot));
			}
			updateSlot(slot, occupied);
		}
		return docked;
	}

	/** Records a slot's device as docked or gone; reports a change; reads a docked sensor not yet read. */
	private void updateSlot(int slot, boolean occupied) {
		boolean changed;
		synchronized (slots) {
			changed = occupied != slots.containsKey(Integer.valueOf(slot));
			if (changed && occupied) {
				slots.put(Integer.valueOf(slot), new ExpansionDevice(dockId, slot, CommType.DOCK));
			} else if (changed) {
				ShimmerDevice gone = slots.remove(Integer.valueOf(slot));
				gone.markUndocked();
			}
		}
		if (changed) {
			CallbackMessage msg = new CallbackMessage(occupied ? DockEvent.DOCKED : DockEvent.UNDOCKED, dockId, slot);
			sendCallBackMsg(msg.messageType, msg);
		}
		if (occupied) {
			readSensor(slot);
		}
	}

	/**
	 * Reads the sensor in the slot, unless it has been read: the slot is made active (UART only),
	 * the sensor read over the slot UART as a basic dock's ({@link #connectDevice}), and the slot
	 * active before made active again as it was. A sensor that does not answer stays docked and
	 * not read (pending), and is reported (48).
	 */
	private synchronized void readSensor(int slot) {
		ShimmerDevice sensor = getDevice(slot);
		if (sensor == null || sensor.isInitialised() || uartProtocol == null) {
			return;
		}
		try {
			onActiveSlot(slot, () -> connectDevice(sensor, slot));
		} catch (ShimmerCommException e) {
			CallbackMessage msg = new CallbackMessage(48, dockId, slot);
			errorReporter.attachError(e, msg);
			sendCallBackMsg(48, msg);
		}
	}

	/**
	 * Follows the controller: docking and undocking notices update the slots, a change of active
	 * slot updates it; the rest is passed on.
	 */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
		if (msg.msgId == 40 || msg.msgId == 41) {
			updateSlot(((CallbackMessage) msg.payload).slotNumber, msg.msgId == 40);
		} else if (msg.msgId == 44) {
			CallbackMessage slot = (CallbackMessage) msg.payload;
			activeSlot = slot.slotNumber;
			dockMode = slot.slotState == 2 ? 1 : slot.slotState == 1 ? 2 : 0;
			synchronized (slots) {
				device = slots.get(Integer.valueOf(activeSlot));
			}
			forwardCallback(msg);
		} else {
			forwardCallback(msg);
		}
	}

	/** A slot's sensor, once read, stands in its slot for the device found there. */
	@Override
	protected void takeDevice(int slot, ShimmerDevice sensor) {
		if (sensor.isInitialised()) {
			synchronized (slots) {
				if (slots.containsKey(Integer.valueOf(slot))) {
					slots.put(Integer.valueOf(slot), sensor);
				}
			}
		}
	}

	/**
	 * The slot being accessed, as a bit per slot (bit n-1 for slot n): at most the active slot's.
	 */
	public int getSlotStates() {
		return activeSlot > 0 ? 1 << (activeSlot - 1) : 0;
	}

	/**
	 * Connects a slot's device to the host: mode 2 with its SD card, 1 its UART only, 0 none.
	 */
	public synchronized ActiveSlotInfo setActiveSlot(int slot, int mode) throws ShimmerCommException {
		ActiveSlotInfo request = new ActiveSlotInfo();
		request.slot = mode == 0 ? -1 : slot;
		request.mode = mode;
		return comms.setActiveSlot(request);
	}

	/** Reads the versions and the slots again, as a job. */
	@Override
	public void startInsertionTask() throws ShimmerCommException {
		if (state != DeviceState.STATE_READY) {
			throw new ShimmerCommException(dockId, -1, 3051, 3051);
		}
		setState(DeviceState.STATE_BUSY);
		addFutureCallback(smartDockAutoRead.submit(() -> {
			currentJob = JobType.READ_SHIMMER_DETAILS;
			readVersions();
			readSlots();
			sendCallBackMsg(46, new CallbackMessage(46, dockId));
			return "0";
		}));
	}

	/** Runs a command of the base; the slot of slot commands is {@code currentCommand.slot}. */
	@Override
	protected boolean executeCommand(DriverCommand command) throws ExecutionException {
		int slot = currentCommand == null ? -1 : currentCommand.slot;
		if (command == DriverCommand.DOCK_RESET_VIA_FW) {
			synchronized (this) {
				comms.resetDock();
			}
			readVersions();
			readSlots();
		} else if (command == DriverCommand.GET_VERSION_INFO) {
			readVersions();
		} else if (command == DriverCommand.GET_CONNECTED_SLOTS) {
			readSlots();
		} else if (command == DriverCommand.SET_ACTIVE_SLOT_WITH_SD) {
			setActiveSlot(slot, 2);
		} else if (command == DriverCommand.SET_ACTIVE_SLOT_WITHOUT_SD) {
			setActiveSlot(slot, 1);
		} else if (command == DriverCommand.DISCONNECT_ALL_SLOTS) {
			setActiveSlot(-1, 0);
		} else if (command == DriverCommand.SET_SHIMMERS_RESET_STATE) {
			pulseResetLine();
		} else if (command == DriverCommand.SET_INDICATOR_LEDS_STATE) {
			identify(slot);
		} else if (command == DriverCommand.SHIMMER_RESET_SINGLE) {
			resetSlot(slot);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Resets the device in the slot: the slot is made active (UART only) and the devices' reset
	 * line held for 100 ms.
	 */
	@Override
	protected void resetSlot(int slot) throws ExecutionException {
		setActiveSlot(slot, 1);
		pulseResetLine();
	}

	/**
	 * Lights the LED of the slot (1 to 15), or every LED of the base for a slot below 1, for
	 * {@link #IDENTIFY_MS}, then turns them off.
	 */
	private synchronized void identify(int slot) throws ShimmerCommException {
		comms.setLedsState(slot < 1 ? 0x7fff : 1 << (slot - 1));
		waitLock.waitMillis(IDENTIFY_MS);
		comms.setLedsState(0);
	}

	private synchronized void pulseResetLine() throws ShimmerCommException {
		comms.setResetState(true);
		waitLock.waitMillis(100);
		comms.setResetState(false);
	}

	/** Forgets the slot devices and every job asked for; each slot is reported undocked. */
	@Override
	public void resetDeviceSlot() {
		List<Integer> docked;
		synchronized (slots) {
			docked = new ArrayList<Integer>(slots.keySet());
		}
		for (Integer slot : docked) {
			updateSlot(slot.intValue(), false);
		}
		device = null;
		fwPending = false;
		scanPending = false;
		copyPending = false;
		configPending = false;
		deletePending = false;
		commandQueue.clear();
	}

	/**
	 * Runs a link test on the device in the slot: the slot's UART is made active, the test's
	 * property read over it, and each step told to the listeners of {@link #comms}. Fails when the
	 * dock has no UART link to its active slot.
	 */
	public synchronized boolean runTest(int slot, UartCommand test) throws ShimmerCommException {
		comms.postMessage("Slot " + slot + " - " + test.name + " = BEGUN");
		setActiveSlot(slot, 1);
		if (uartProtocol == null) {
			comms.postMessage("Slot " + slot + " - " + test.name + " = FAIL: no UART link to the slot");
			return false;
		}
		byte[] body = uartProtocol.readCommand(test, null);
		boolean passed = body != null && body.length > 0;
		comms.postMessage("Slot " + slot + " - " + test.name + (passed ? " = PASS" : " = FAIL: no answer"));
		return passed;
	}

	/**
	 * Writes the configuration the given device holds (name, and radio settings for an 802.15.4
	 * sensor; the config bytes into the InfoMem of a sensor that keeps them there, as a basic dock
	 * writes them) to the sensor in its slot over the slot UART; the slot is active meanwhile, then
	 * the slot active before is made active again. The answers go into the slot's device.
	 */
	public synchronized void writeConfiguration(ShimmerDevice config) throws ShimmerCommException {
		ShimmerDevice sensor = getDevice(config.slotNumber);
		if (sensor == null || uartProtocol == null) {
			throw new ShimmerCommException(dockId, config.slotNumber, UartProtocolBase.ACTION_UART, UartProtocolBase.ERROR_REPLY_LENGTH);
		}
		onActiveSlot(config.slotNumber, () -> {
			for (UartCommand command : TestRegistry.uartCommands) {
				if (config.supportsComponent(command.component)) {
					uartProtocol.writeCommand(command, config.getCommandPayload(command));
					sensor.applyCommandResponse(command, uartProtocol.readCommand(command, null));
				}
			}
			if (!config.hardwareDetails.isLegacyHardware()) {
				ShimmerDevice.MemoryLayout layout = config.getMemoryLayout();
				try {
					writeInfoMem(layout.infoMemAddress, layout.infoMemAddress + layout.infoMemSize - 1, config.getConfigBytes());
				} catch (ExecutionException e) {
					throw (ShimmerCommException) e;
				}
			}
		});
	}

	/** Work over a slot's UART. */
	private interface SlotWork {
		void run() throws ShimmerCommException;
	}

	/**
	 * Runs the work with the slot active (UART only), then makes the slot active before active
	 * again as it was; the controller's answer is updated in place, so that slot is kept apart first.
	 */
	private void onActiveSlot(int slot, SlotWork work) throws ShimmerCommException {
		ActiveSlotInfo before = comms.getActiveSlot();
		int slotBefore = before.slot;
		int modeBefore = before.mode;
		setActiveSlot(slot, 1);
		try {
			work.run();
		} finally {
			uartProtocol.reset();
			setActiveSlot(slotBefore, modeBefore);
		}
	}

	@Override
	public boolean isReady() {
		return comms != null && comms.isOpen() && initialised;
	}

	@Override
	protected boolean isDeviceAvailable() {
		synchronized (slots) {
			return !slots.isEmpty();
		}
	}

	@Override
	public ShimmerDevice getDevice(int slot) {
		synchronized (slots) {
			return slots.get(Integer.valueOf(slot));
		}
	}

	/** The slot devices, by slot number. */
	@Override
	public TreeMap getDeviceMap() {
		synchronized (slots) {
			return new TreeMap<Integer, ShimmerDevice>(slots);
		}
	}

	/** The slot devices, in slot order. */
	@Override
	public List getExpansionDevices() {
		synchronized (slots) {
			return new ArrayList<ShimmerDevice>(slots.values());
		}
	}

	/** The slot device with the given unique id, in a list; empty when there is none. */
	@Override
	public List getExpansionDevicesForId(String uniqueId) {
		List<ShimmerDevice> found = new ArrayList<ShimmerDevice>();
		synchronized (slots) {
			for (Map.Entry<Integer, ShimmerDevice> slot : slots.entrySet()) {
				if (slot.getValue().uniqueId.equals(uniqueId)) {
					found.add(slot.getValue());
				}
			}
		}
		return found;
	}

	/** The periodic re-read of the slots, skipped while the base is busy. */
	private final class SlotReadTask extends TimerTask {
		@Override
		public void run() {
			if (!autoRead || paused || !isActive() || state != DeviceState.STATE_READY || isCommandRunning()) {
				return;
			}
			try {
				readSlots();
			} catch (ShimmerCommException e) {
				handleCommException(e);
			}
		}
	}
}
