/*
 * Drives a serial dock through a jssc port. open configures the port and registers a
 * SerialEventHandler, whose parsed replies come back on the callback thread through
 * processMsgFromCallback. Each public command clears the volatile flags for the reply it expects.
 * sendCommand then writes an ASCII command ending in '$', and awaitResponse polls those flags
 * every 100 ms. The callback stores the parsed value (version, slots, active slot, masks, GPIO,
 * reset state) before raising its flag, so the caller reads fresh fields once the wait ends. open
 * must succeed before any command, setDebug or handler call, since they use serialPort and
 * dataHandler.
 */
package com.elvazo.managers.serial;

import com.elvazo.comms.ConnectionListener;
import com.elvazo.comms.wiredProtocol.ActiveSlotInfo;
import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.QueuedCommand;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DriverCommand;
import com.elvazo.driverUtilities.GpioPin;
import com.elvazo.driverUtilities.VersionInfo;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import jssc.SerialPort;
import jssc.SerialPortException;

/**
 * Runs as a CallbackHandler whose thread is named from the device name. Dock and undock events,
 * slot changes, the dock's reset reply and LED state are passed on to its callback consumers.
 */
public final class WiredCommsThread extends CallbackHandler {

	private String deviceName = "";
	private String portName;

	private BasicConnection connection;
	private boolean connected = false;
	private SerialPort serialPort = null;
	private SerialEventHandler dataHandler;
	/**
	 * Set true by reply 112 (auto notify on) and false by reply 113, so it holds the dock's last
	 * answer to an SDN command.
	 */
	public boolean streaming = false;
	/**
	 * Overwritten by reply 121; setBslMaskDock compares the requested state against it after the
	 * reply arrives.
	 */
	public boolean dockBslMask = true; // default BSL Mask on
	private boolean shimmerBslMask = true; // default BSL Mask on
	/**
	 * Overwritten by reply 124 and checked by setResetState.
	 */
	private boolean shimmersResetState = false; // default pins off
	/**
	 * Raised by error message 129 on the callback thread; awaitResponse clears it and throws 3053
	 * for the command being waited on.
	 */
	private volatile boolean errorPending = false;

	/**
	 * Each flag is raised by processMsgFromCallback for one reply kind and cleared before the
	 * command is sent and again when awaitResponse consumes it. Volatile because the waiter and
	 * the callback run on different threads.
	 */
	private volatile boolean versionReceived = false;
	private volatile boolean slotsReceived = false;
	private volatile boolean autoNotifyOnReceived = false;
	private volatile boolean autoNotifyOffReceived = false;
	private volatile boolean activeSlotReceived = false;
	private volatile boolean activeSlotNoSdReceived = false;
	private volatile boolean disconnectAllReceived = false;
	private volatile boolean dockResetReceived = false;
	private volatile boolean dockBslMaskReceived = false;
	private volatile boolean shimmerBslMaskReceived = false;
	private volatile boolean gpioReceived = false;
	private volatile boolean resetStateReceived = false;
	private volatile boolean ledStateReceived = false;
	private int gpioState = GpioPin.DEFAULT_STATE;
	private volatile boolean responseReceived = false;

	/**
	 * Replaced only by a version reply that has exactly five fields; getVersionInfo returns
	 * whatever is held here after the wait.
	 */
	private VersionInfo versionInfo = new VersionInfo();
	/**
	 * Mutated in place by replies 116, 117 and 118; getActiveSlot and setActiveSlot return this
	 * same object.
	 */
	private ActiveSlotInfo activeSlot = new ActiveSlotInfo();
	/**
	 * Stays null until reply 114 or 120 arrives.
	 */
	private byte[] connectedSlots = null;
	/** Told of each step and result of a test run on a slot of this dock. */
	private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();
	
	/**
	 * Opens nothing; open must be called before any command.
	 */
	public WiredCommsThread(BasicConnection connection, String portName, String deviceName) {
		this.setThreadName(deviceName + "-" + this.getClass().getSimpleName());
		this.connection = connection;
		this.portName = portName;
		this.deviceName = deviceName;
	}

	/**
	 * The finally block clears connected even when closing throws, so isOpen reports false after
	 * any close attempt.
	 */
	public void closePort() throws ShimmerCommException {
		try {
			try {
				this.serialPort.closePort();
			} catch (Exception e) {
				ShimmerCommException exception = 
						new ShimmerCommException(deviceName, portName, 
								3030, 3061);
				exception.setErrorDetails(e.getMessage(), e.getStackTrace());
				throw exception;
			}
		} catch (ExecutionException e) {
			ShimmerCommException exception = 
					new ShimmerCommException(deviceName, portName, 
							3030, 3061);
			exception.setErrorDetails(e.getMessage(), e.getStackTrace());
			throw exception;
		} finally {
			connected = false;
		}
	}
	
	/**
	 * Reset and boot share reply 119 and the long wait of about ten seconds in awaitResponse.
	 */
	public void resetDock() throws ShimmerCommException {
		responseReceived = false;
		dockResetReceived = false;
		sendCommand(DriverCommand.DOCK_RESET_VIA_FW, "SDR$".getBytes());
	}

	/**
	 * Writes nothing to the port; it only waits, with the long reset limit, for the dock's reply
	 * 119.
	 */
	public void bootDock() throws ShimmerCommException {
		responseReceived = false;
		dockResetReceived = false;
		awaitResponse(DriverCommand.DOCK_BOOT);
	}

	/**
	 * A version reply without exactly five fields never raises versionReceived, so the wait ends
	 * in exception 3064 rather than returning stale data.
	 */
	public VersionInfo getVersionInfo() throws ShimmerCommException {
		responseReceived = false;
		versionReceived = false;
		sendCommand(DriverCommand.GET_VERSION_INFO, "SDV$".getBytes());
		return versionInfo;
	}

	/**
	 * Unsolicited reply 120 also refreshes connectedSlots, but only reply 114 ends this wait.
	 */
	public byte[] getConnectedSlots() throws ShimmerCommException {
		responseReceived = false;
		slotsReceived = false;
		sendCommand(DriverCommand.GET_CONNECTED_SLOTS, "SDQ$".getBytes());
		return connectedSlots;
	}

	/**
	 * disconnectAllReceived is cleared too, because reply 118 (no slot active) also answers this
	 * query and leaves slot -1 with mode 0.
	 */
	public ActiveSlotInfo getActiveSlot() throws ShimmerCommException {
		responseReceived = false;
		activeSlotReceived = false;
		activeSlotNoSdReceived = false;
		disconnectAllReceived = false;
		sendCommand(DriverCommand.GET_ACTIVE_SLOT, "SDP$".getBytes());
		return activeSlot;
	}

	/**
	 * Mode 2 selects SDP with SD, mode 1 selects SDC without SD, mode 0 sends the SDD$ disconnect,
	 * and any other mode falls back to the SDP defaults set above.
	 */
	public ActiveSlotInfo setActiveSlot(ActiveSlotInfo activeSlot) throws ShimmerCommException {
		// Saved before any remapping, so the final check compares the callback's mapped-back slot
		// with the caller's own numbering.
		int oldSlot = activeSlot.slot;
		String commandString = "SDP";
		DriverCommand driverCommand = DriverCommand.SET_ACTIVE_SLOT_WITH_SD;
		if (activeSlot.mode == 2) {
			commandString = "SDP";
			driverCommand = DriverCommand.SET_ACTIVE_SLOT_WITH_SD;
		} else if (activeSlot.mode == 1) {
			commandString = "SDC";
			driverCommand = DriverCommand.SET_ACTIVE_SLOT_WITHOUT_SD;
		} else if (activeSlot.mode == 0) {
			commandString = "SDD$";
			driverCommand = DriverCommand.DISCONNECT_ALL_SLOTS;
		}

		responseReceived = false;
		activeSlotReceived = false;
		activeSlotNoSdReceived = false;
		disconnectAllReceived = false;
		
		// slot numbers are remapped for this hardware/firmware version range
		if(connection.hardwareVersion == 1 && connection.firmwareIdentifier == 1
				&& connection.firmwareVersionMajor == 0 && connection.firmwareVersionMinor == 0
				&& connection.firmwareVersionInternal <= 5){
			SerialEventHandler serialDriver = dataHandler;
			// Writes the mapped number into the caller's ActiveSlotInfo, so after the call the
			// argument holds the dock's numbering.
			activeSlot.slot = serialDriver.mapSlotForDock(activeSlot.slot);
		}
		
		// The slot is zero-padded to two digits, e.g. mode 2 with slot 3 sends "SDP,03$".
		// Mode 0 sends the disconnect command alone.
		String message = (activeSlot.mode == 0) ? commandString
				: commandString + "," + String.format("%02d", activeSlot.slot) + "$";
		sendCommand(driverCommand, message.getBytes());
		
		// this.activeSlot is the field filled by the callback, not the parameter. A reply naming a
		// different slot than requested ends in exception 3090.
		if (this.activeSlot.slot == oldSlot) {
			return this.activeSlot;
		} else {
			throw new ShimmerCommException(deviceName, portName, QueuedCommand.getCommandCode(driverCommand), 3090);
		}
		
	}

	/**
	 * The answer lands in the public streaming field: true after reply 112, false after 113.
	 */
	public void getAutoNotifyState() throws ShimmerCommException {
		responseReceived = false;
		autoNotifyOnReceived = false;
		autoNotifyOffReceived = false;
		sendCommand(DriverCommand.GET_AUTO_NOTIFY_STATE, "SDN$".getBytes());
	}

	/**
	 * Either reply 112 or 113 ends the wait, so afterwards streaming shows what the dock actually
	 * answered.
	 */
	public void setAutoNotifyState(boolean autoNotifyState) throws ShimmerCommException {
		String state = "Off";
		if (autoNotifyState)
			state = "On";

		responseReceived = false;
		autoNotifyOnReceived = false;
		autoNotifyOffReceived = false;
		
		String commandString = "SDN," + state + "$";
		sendCommand(DriverCommand.SET_AUTO_NOTIFY_STATE, commandString.getBytes());
	}

	/**
	 * true sends "SDB,1$" and false sends "SDB,0$". The callback reads the character at index 2 of
	 * reply 121 into dockBslMask, and a mismatch with the request throws 3090.
	 */
	public void setBslMaskDock(boolean dockBslMaskState) throws ShimmerCommException {
		String state = "0";
		if (dockBslMaskState)
			state = "1";

		responseReceived = false;
		dockBslMaskReceived = false;
		sendCommand(DriverCommand.SET_BSL_MASK_DOCK, ("SDB," + state + "$").getBytes());
		if(dockBslMaskState != dockBslMask){
			throw new ShimmerCommException(deviceName, portName, QueuedCommand.getCommandCode(DriverCommand.SET_BSL_MASK_DOCK), 3090);
		}
	}

	/**
	 * The result is left in the public dockBslMask field.
	 */
	public void getBslMaskDock() throws ShimmerCommException {
		dockBslMaskReceived = false;
		sendCommand(DriverCommand.GET_BSL_MASK_DOCK, "SDB$".getBytes());
	}

	/** Adds a listener told of the messages of the tests run on this dock's slots. */
	public void addListener(ConnectionListener listener) {
		listeners.add(listener);
	}

	/** Tells the listeners of a test the message. */
	public void postMessage(String message) {
		// The copy-on-write list is iterated as a snapshot, so addListener from another thread
		// during delivery neither fails nor changes this pass.
		for (ConnectionListener listener : listeners) {
			listener.onMessage(message);
		}
	}

	/**
	 * Set at the start of open, before the port is actually opened, and cleared on a failed open
	 * or any close.
	 */
	public boolean isOpen() {
		return connected;
	}

	/**
	 * Same pattern as setBslMaskDock, with "SDS" and reply 122 updating shimmerBslMask.
	 */
	public void setBslMaskShimmer(boolean aDockShimmerMaskState) throws ShimmerCommException {
		String state = "0";
		if (aDockShimmerMaskState)
			state = "1";

		responseReceived = false;
		shimmerBslMaskReceived = false;
		sendCommand(DriverCommand.SET_BSL_MASK_SHIMMER, ("SDS," + state + "$").getBytes());
		if(aDockShimmerMaskState != shimmerBslMask){
			throw new ShimmerCommException(deviceName, portName, QueuedCommand.getCommandCode(DriverCommand.SET_BSL_MASK_SHIMMER), 3090);
		}
	}

	/**
	 * The result lands in shimmerBslMask, which setBslMaskShimmer compares against.
	 */
	public void getBslMaskShimmer() throws ShimmerCommException {
		shimmerBslMaskReceived = false;
		sendCommand(DriverCommand.GET_BSL_MASK_SHIMMER, "SDS$".getBytes());
	}

	/**
	 * Returns gpioState as parsed from reply 123 during the wait.
	 */
	public int getGpioState() throws ShimmerCommException {
		
		gpioReceived = false;
		sendCommand(DriverCommand.GET_GPIO_STATE, "SDG$".getBytes());
		return gpioState;
	}

	/**
	 * INPUT sends "i", OUTPUT_HIGH sends "o1" and OUTPUT_LOW sends "o0"; any other value sends
	 * "0". For example, OUTPUT_HIGH sends "SDG,o1$", and a reply with 'O','1' at indexes 2 and 3
	 * sets OUTPUT_HIGH, which is returned.
	 */
	public int setGpioState(int aGpioState) throws ShimmerCommException {
		String state = "0";
		if (aGpioState == GpioPin.INPUT)
			state = "i";
		else if (aGpioState == GpioPin.OUTPUT_HIGH)
			state = "o1";
		else if (aGpioState == GpioPin.OUTPUT_LOW)
			state = "o0";

		responseReceived = false;
		gpioReceived = false;
		sendCommand(DriverCommand.SET_GPIO_STATE, ("SDG," + state + "$").getBytes());
		// A reply the callback cannot classify leaves gpioState unchanged, so the call reports
		// 3090 unless the old state already matched.
		if(aGpioState != gpioState){
			throw new ShimmerCommException(deviceName, portName, QueuedCommand.getCommandCode(DriverCommand.SET_GPIO_STATE), 3090);
		}
		return gpioState;
	}

	/**
	 * The result is kept in shimmersResetState.
	 */
	public void getResetState() throws ShimmerCommException {
		resetStateReceived = false;
		sendCommand(DriverCommand.GET_SHIMMERS_RESET_STATE, "SDA$".getBytes());
	}

	public void setResetState(boolean aResetState) throws ShimmerCommException {
		String state = "0";
		if (aResetState)
			state = "1";

		responseReceived = false;
		resetStateReceived = false;
		sendCommand(DriverCommand.SET_SHIMMERS_RESET_STATE, ("SDA," + state + "$").getBytes());
		if(aResetState != shimmersResetState){
			throw new ShimmerCommException(deviceName, portName, QueuedCommand.getCommandCode(DriverCommand.SET_SHIMMERS_RESET_STATE), 3090);
		}
	}

	/**
	 * Reply 125 is passed on as a callback message carrying ledState; no field here keeps it.
	 */
	public void getLedsState() throws ShimmerCommException {
		ledStateReceived = false;
		sendCommand(DriverCommand.GET_INDICATOR_LEDS_STATE, "SDL$".getBytes());
	}

	public void setLedsState(int aLedsState) throws ShimmerCommException {
		responseReceived = false;
		ledStateReceived = false;
		int mask = 0x7fff;
		// Keeps the low 15 bits and formats them as four lowercase hex digits. For example, 0x8001
		// becomes 0x0001 and sends "SDL,0001$", while 255 sends "SDL,00ff$".
		String hexString = String.format("%04x", aLedsState & mask);
		sendCommand(DriverCommand.SET_INDICATOR_LEDS_STATE, ("SDL," + hexString + "$").getBytes());
	}

	// Writes the raw message bytes to the serial port
	private void writeBytes(byte[] message) throws ShimmerCommException {
		String messageString;
		try {
			// UTF-8 is a charset every JVM must support, so the Arrays.toString fallback only
			// shapes the log line.
			messageString = new String(message, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			messageString = Arrays.toString(message);
		}
		this.logger.log("TX Message: " + messageString);
		try {
			serialPort.writeBytes(message);
		} catch (SerialPortException e) {
			// Write failures are reported as ShimmerCommException with codes 3030 and 3062,
			// keeping the jssc message and stack trace.
			ShimmerCommException exception = new ShimmerCommException(deviceName, portName, 3030, 3062);
			exception.setErrorDetails(e.getMessage(), e.getStackTrace());
			throw exception;
		}
	}

	/**
	 * Writes the message and then waits for the reply that matches cmd. Exceptions from writing or
	 * waiting propagate to the caller.
	 */
	private void sendCommand(DriverCommand cmd, byte[] message) throws ShimmerCommException {
		int retry = 0;
		while(true) {
			writeBytes(message);
			if(awaitResponse(cmd)){
				break;
			} else {
				if(retry == 1){
					throw new ShimmerCommException(deviceName, portName, QueuedCommand.getCommandCode(cmd), 3053);
				}
				retry = retry + 1;
			}
		}
	}
	
	// Polls every 100 ms for the response flag set by processMsgFromCallback
	private boolean awaitResponse(DriverCommand cmd) throws ShimmerCommException {
		// Each pass sleeps first and then counts. With max 10, the flags are checked after sleeps
		// 1 to 9 and the tenth sleep ends the wait, about one second in all.
		int i = 0;
		int max = 10;
		boolean receivedCmdResponse = false;
		
		// Reset, boot and slot changes get max 100, which allows about ten seconds for the dock to
		// restart or switch slots.
		if (cmd == DriverCommand.DOCK_RESET_VIA_FW || cmd == DriverCommand.DOCK_BOOT) {
			max = 100;
		} else if (cmd == DriverCommand.SET_ACTIVE_SLOT_WITH_SD || cmd == DriverCommand.SET_ACTIVE_SLOT_WITHOUT_SD || cmd == DriverCommand.DISCONNECT_ALL_SLOTS) {
			max = 100;
		}
		
		while (true) {
			this.logger.sleep(100L);
			i++;
			if (i >= max) {
				break;
			}
			// Each branch clears its own flag on success, so an old reply cannot satisfy a later
			// command of the same kind.
			if (cmd == DriverCommand.DOCK_RESET_VIA_FW || cmd == DriverCommand.DOCK_BOOT) {
				if (dockResetReceived) {
					dockResetReceived = false;
					receivedCmdResponse = true;
					break;
				}
			} else if (cmd == DriverCommand.GET_VERSION_INFO) {
				if (versionReceived) {
					versionReceived = false;
					receivedCmdResponse = true;
					break;
				}
			} else if (cmd == DriverCommand.SET_AUTO_NOTIFY_STATE || cmd == DriverCommand.GET_AUTO_NOTIFY_STATE) {
				if (autoNotifyOnReceived || autoNotifyOffReceived) {
					autoNotifyOnReceived = false;
					autoNotifyOffReceived = false;
					receivedCmdResponse = true;
					break;
				}
			} else if (cmd == DriverCommand.GET_CONNECTED_SLOTS) {
				if (slotsReceived) {
					slotsReceived = false;
					receivedCmdResponse = true;
					break;
				}
			} else if (cmd == DriverCommand.GET_ACTIVE_SLOT || cmd == DriverCommand.SET_ACTIVE_SLOT_WITH_SD || cmd == DriverCommand.SET_ACTIVE_SLOT_WITHOUT_SD) {
				// a base with no slot active answers the query as it answers a disconnect
				if (activeSlotReceived || activeSlotNoSdReceived || (cmd == DriverCommand.GET_ACTIVE_SLOT && disconnectAllReceived)) {
					activeSlotReceived = false;
					activeSlotNoSdReceived = false;
					disconnectAllReceived = false;
					receivedCmdResponse = true;
					break;
				}
			} else if (cmd == DriverCommand.DISCONNECT_ALL_SLOTS) {
				if (disconnectAllReceived) {
					disconnectAllReceived = false;
					receivedCmdResponse = true;
					break;
				}
			} else if (cmd == DriverCommand.SET_BSL_MASK_DOCK || cmd == DriverCommand.GET_BSL_MASK_DOCK) {
				if (dockBslMaskReceived) {
					dockBslMaskReceived = false;
					receivedCmdResponse = true;
					break;
				}        		
			} else if (cmd == DriverCommand.SET_BSL_MASK_SHIMMER || cmd == DriverCommand.GET_BSL_MASK_SHIMMER) {
				if (shimmerBslMaskReceived) {
					shimmerBslMaskReceived = false;
					receivedCmdResponse = true;
					break;
				}
			} else if (cmd == DriverCommand.SET_GPIO_STATE || cmd == DriverCommand.GET_GPIO_STATE) {
				if (gpioReceived) {
					gpioReceived = false;
					receivedCmdResponse = true;
					break;
				}
			} else if (cmd == DriverCommand.SET_SHIMMERS_RESET_STATE || cmd == DriverCommand.GET_SHIMMERS_RESET_STATE) {
				if (resetStateReceived) {
					resetStateReceived = false;
					receivedCmdResponse = true;
					break;
				}
			} else if (cmd == DriverCommand.SET_INDICATOR_LEDS_STATE || cmd == DriverCommand.GET_INDICATOR_LEDS_STATE) {
				if (ledStateReceived) {
					ledStateReceived = false;
					receivedCmdResponse = true;
					break;
				}
			}
			// Checked after the reply test in each pass, so a matching reply seen in the same pass
			// wins over a pending error.
			if (errorPending) {
				errorPending = false;
				throw new ShimmerCommException(deviceName, portName, QueuedCommand.getCommandCode(cmd), 3053);
			}
		}
		this.responseReceived = false;
		
		// A timeout throws 3064, so this method either returns true or throws.
		if (!receivedCmdResponse) {
			throw new ShimmerCommException(deviceName, portName, QueuedCommand.getCommandCode(cmd), 3064);
		}
		return true;
	}	
	
	public void open() throws ShimmerCommException {
		try {
			// Set before opening so isOpen reads true during the attempt; every failure path below
			// resets it.
			connected = true;
	        this.serialPort = new SerialPort(portName);

	        try {
	            serialPort.openPort();
	            // 115200 baud, 8 data bits, 1 stop bit, no parity, with RTS raised and DTR
	            // lowered.
	            serialPort.setParams(SerialPort.BAUDRATE_115200,
	                                 SerialPort.DATABITS_8,
	                                 SerialPort.STOPBITS_1,
	                                 SerialPort.PARITY_NONE,
	                                 true,
	                                 false);
	            serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
	            // Both buffers are purged so bytes left from an earlier session are not parsed as
	            // replies to the first command.
	            serialPort.purgePort(SerialPort.PURGE_TXCLEAR);
	            serialPort.purgePort(SerialPort.PURGE_RXCLEAR);
	        }
	        catch (SerialPortException e) {
				ShimmerCommException exception = new ShimmerCommException(deviceName, portName, 3030, 3060);
				exception.setErrorDetails(e.getMessage(), e.getStackTrace());
				throw exception;
	        } catch(Exception e) {
				ShimmerCommException exception = new ShimmerCommException(deviceName, portName, 3030, 3060);
				exception.setErrorDetails(e.getMessage(), e.getStackTrace());
				throw exception;
	        }

	    } catch (ShimmerCommException fe) {
			connected = false;
			releasePort();
			throw fe;
		}

		try {
			// The handler is built only after the port is configured. The RXCHAR mask limits its
			// events to received characters.
			dataHandler = new SerialEventHandler(connection, serialPort, deviceName);
			dataHandler.setVerbose(debugEnabled);
	        serialPort.setEventsMask(SerialPort.MASK_RXCHAR);                   //Set mask
	        
	        serialPort.addEventListener(dataHandler);
	        
			// Hands the handler to the CallbackHandler base, the path by which parsed replies
			// reach processMsgFromCallback.
			this.setWaitForData(dataHandler);
	    } catch (SerialPortException e) {
	        
			connected = false;
			releasePort();
			ShimmerCommException exception = new ShimmerCommException(deviceName, portName, 3030, 3065);
			exception.setErrorDetails(e.getMessage(), e.getStackTrace());
			throw exception;
		}
	}

	// Closes the port if it is open, keeping the original open failure as the reported error.
	private void releasePort() {
		try {
			if (serialPort != null && serialPort.isOpened()) {
				serialPort.closePort();
			}
		} catch (SerialPortException e) {
			// the open failure is reported instead
		}
	}

	/**
	 * The event listener is removed before closing so no events reach a closing port. If removal
	 * fails, the port stays open and connected keeps its value.
	 */
	public void disconnect() throws ShimmerCommException {
		try {
			serialPort.removeEventListener();
		} catch (SerialPortException e) {
			ShimmerCommException exception = new ShimmerCommException(deviceName, portName, 3030, 3066);
			exception.setErrorDetails(e.getMessage(), e.getStackTrace());
			throw exception;
		}
		closePort();
	}

	private boolean debugEnabled = true;

	/**
	 * Field initializers run in textual order, so debugEnabled is already true here. Declaring the
	 * logger above it would pass false.
	 */
	private DebugLogger logger = new DebugLogger(this.getClass().getSimpleName(), debugEnabled);

	/**
	 * dataHandler exists only after a successful open, so calling this earlier throws a
	 * NullPointerException.
	 */
	public void setDebug(boolean mDebugEnabled) {
		debugEnabled = mDebugEnabled;
		this.dataHandler.setVerbose(mDebugEnabled);
		this.logger.setVerbose(mDebugEnabled);
	}

	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
		if (msg.msgId == 129) {
			errorPending = true;
			responseReceived = true;
		} else if (msg.msgId == DockEvent.DOCKED) {
			this.sendCallBackMsg(DockEvent.DOCKED, ((CallbackMessage) msg.payload));

		} else if (msg.msgId == DockEvent.UNDOCKED) {
			this.sendCallBackMsg(DockEvent.UNDOCKED, ((CallbackMessage) msg.payload));
		} else if (msg.msgId == 120) {
			// Updates the slots without raising any flag, so it never ends a wait.
			this.connectedSlots = (byte[]) ((CallbackMessage) msg.payload).data;
		} else if (msg.msgId == 114) {
			this.connectedSlots = (byte[]) ((CallbackMessage) msg.payload).data;
			slotsReceived = true;
			responseReceived = true;
		} else if (msg.msgId == 112) {
			streaming = true;
			this.autoNotifyOnReceived = true;
			responseReceived = true;
		} else if (msg.msgId == 113) {
			streaming = false;
			this.autoNotifyOffReceived = true;
			responseReceived = true;
		} else if (msg.msgId == 115) {
			String rxMsg = ((CallbackMessage) msg.payload).rxString;
			int startIndex = 2;
			int stopIndex = rxMsg.length() - 2;
			// Drops the first two and last two characters. The split uses limit -1 so empty fields
			// are kept, and an empty trailing field counts toward the five.
			String prunedString = rxMsg.substring(startIndex, stopIndex);
			String[] prunedStringArray = prunedString.split("\\,", -1);
			if (prunedStringArray.length == 5){
				versionInfo = new 
						VersionInfo(Integer.parseInt(prunedStringArray[0]), Integer.parseInt(prunedStringArray[1]), Integer.parseInt(prunedStringArray[2]), Integer.parseInt(prunedStringArray[3]), Integer.parseInt(prunedStringArray[4]));
				versionReceived = true;
			}
			responseReceived = true;
		} else if (msg.msgId == 116) {
			String s = ((CallbackMessage) msg.payload).rxString;
			// A non-numeric body is ignored entirely, leaving the flag down so the waiting command
			// times out.
			s = s.substring(2, s.length() - 2);

			if (DebugLogger.isNumeric(s)) {
				activeSlot.slot = Integer.parseInt(s);
				if(connection.hardwareVersion == 1 && connection.firmwareIdentifier == 1
						&& connection.firmwareVersionMajor == 0 && connection.firmwareVersionMinor == 0
						&& connection.firmwareVersionInternal <= 5){
					// Maps the dock's numbering back for the same firmware range that
					// setActiveSlot maps forward.
					activeSlot.slot = dataHandler.mapSlotFromDock(activeSlot.slot);
				}
				activeSlot.mode = 2;
				activeSlotReceived = true;
				responseReceived = true;

				// Tells callback consumers the new slot and its mode, here 2.
				CallbackMessage msg2 = new CallbackMessage(44, deviceName, activeSlot.slot);
				msg2.slotState = activeSlot.mode;
				this.sendCallBackMsg(msg2.messageType, msg2);
			}
		} else if (msg.msgId == 117) {
			String s = ((CallbackMessage) msg.payload).rxString;
			s = s.substring(2, s.length() - 2);
			if (DebugLogger.isNumeric(s)) {
				activeSlot.slot = Integer.parseInt(s);
				if(connection.hardwareVersion == 1 && connection.firmwareIdentifier == 1
						&& connection.firmwareVersionMajor == 0 && connection.firmwareVersionMinor == 0
						&& connection.firmwareVersionInternal <= 5){
					activeSlot.slot = dataHandler.mapSlotFromDock(activeSlot.slot);
				}
				activeSlot.mode = 1;
				activeSlotNoSdReceived = true;
				responseReceived = true;

				CallbackMessage msg2 = new CallbackMessage(44, deviceName, activeSlot.slot);
				msg2.slotState = activeSlot.mode;
				this.sendCallBackMsg(msg2.messageType, msg2);
			}
		} else if (msg.msgId == 118) {
			// -1 marks that no slot is active.
			activeSlot.slot = -1;
			activeSlot.mode = 0;
			disconnectAllReceived = true;
			responseReceived = true;
			
			CallbackMessage msg2 = new CallbackMessage(44, deviceName, activeSlot.slot);
			msg2.slotState = activeSlot.mode;
			this.sendCallBackMsg(msg2.messageType, msg2);
		} else if (msg.msgId == 119) {
			dockResetReceived = true;
			responseReceived = true;
			// The original envelope is forwarded unchanged.
			sendCallBackMsg(msg);
		} else if (msg.msgId == 121) {
			String s = ((CallbackMessage) msg.payload).rxString;
			// Reads the character at index 2, so a reply shorter than three characters throws
			// StringIndexOutOfBoundsException.
			if (s.charAt(2) == '1') {
				dockBslMask = true;
			} else {
				dockBslMask = false;
			}
			dockBslMaskReceived = true;
			responseReceived = true;
		} else if (msg.msgId == 122) {
			String s = ((CallbackMessage) msg.payload).rxString;
			if (s.charAt(2) == '1') {
				shimmerBslMask = true;
			} else {
				shimmerBslMask = false;
			}
			shimmerBslMaskReceived = true;
			responseReceived = true;
		} else if (msg.msgId == 123) {
			String s = ((CallbackMessage) msg.payload).rxString;
			// 'I' means input; 'O' must be followed by '0' or '1'. Any other character leaves
			// gpioState as it was but still ends the wait.
			if (s.charAt(2) == 'I') {
				gpioState = GpioPin.INPUT;
			} else if (s.charAt(2) == 'O') {
				if (s.charAt(3) == '0') {
					gpioState = GpioPin.OUTPUT_LOW;
				} else if (s.charAt(3) == '1') {
					gpioState = GpioPin.OUTPUT_HIGH;
				}
			}
			gpioReceived = true;
			responseReceived = true;
		} else if (msg.msgId == 124) {
			String s = ((CallbackMessage) msg.payload).rxString;
			if (s.charAt(2) == '1') {
				shimmersResetState = true;
			} else {
				shimmersResetState = false;
			}
			resetStateReceived = true;
			responseReceived = true;
		} else if (msg.msgId == 125) {
			String s = ((CallbackMessage) msg.payload).rxString;
			// Takes the text between the first comma and the first carriage return; for example,
			// ",00ff\r" yields "00ff".
			String prunedString = s.substring(s.indexOf(",") + 1, s.indexOf("\r"));
			ledStateReceived = true;
			responseReceived = true;
			
			CallbackMessage msg2 = new CallbackMessage(125, deviceName);
	        // Parsed as hex through Long and narrowed to int, so "00ff" gives 255.
	        msg2.ledState = (int) Long.parseLong(prunedString, 16);
			this.sendCallBackMsg(msg2.messageType, msg2);
		}
	}

	/**
	 * Delegates to the handler created by open, so open must come first.
	 */
	public void setHandlerMode(int mode) {
		this.dataHandler.setMode(mode);
	}
	
	public void setHandlerValue(int value) {
		dataHandler.setValue(value);
	}
}
