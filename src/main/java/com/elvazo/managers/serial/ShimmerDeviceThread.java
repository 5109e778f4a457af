/*
 * Drives one docked device over a serial UART link at 115200 baud. It polls every 3 s for a docked
 * device and runs firmware, SD card scan, copy and delete, InfoMem and configuration jobs one at a
 * time on the smartDockAutoRead executor. Each request starts its job at once when no link is open
 * and the state is READY, marking the thread busy. Otherwise it stores its arguments in shared
 * fields and sets a pending flag that processPendingOperations replays later. FutureHandler ends
 * every job: it closes the links, reports the result and calls finishOperation, which restores
 * READY and starts the next pending job or queued driver command.
 */
package com.elvazo.managers.serial;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.elvazo.bsl.BslException;
import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.comms.wiredProtocol.ShimmerUartProtocol;
import com.elvazo.comms.wiredProtocol.TestRegistry;
import com.elvazo.comms.wiredProtocol.UartCommand;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CommType;
import com.elvazo.driver.ExpansionDevice;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.QueuedCommand;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.DeviceConfig;
import com.elvazo.driverUtilities.DeviceState;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.DriverCommand;
import com.elvazo.managerPlatformHw.ShimmerOsInfo;
import com.elvazo.serial.JsscSerialPort;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

public final class ShimmerDeviceThread extends AbstractDockThread {
	/**
	 * A single instance, scheduled by startAutoRead. A TimerTask can be scheduled only once, which
	 * is why startAutoRead creates the timer only while autoReadTimer is null.
	 */
	private AutoReadTask autoReadTask = new AutoReadTask(this);
	
	/**
	 * Replaced by initialize, takeDevice, resetDeviceSlot and the reset command. getDevice returns
	 * it for any index.
	 */
	public ShimmerDevice currentDevice;
	/**
	 * This thread serves a single slot, so every slot-based call uses this value.
	 */
	public int slotNumber = 1;
	/** The UART link to the docked device, on which its tests run; set by {@link #initialize()}. */
	public ShimmerUartProtocol comms;

	/**
	 * One handler is shared by every future, so it reads currentJob to tell which job finished.
	 */
	private FutureHandler futureHandler = new FutureHandler(this);
	private static int defaultPriority = 10;
	/**
	 * Non-null while a ReadDetailsTask is in flight. Dock callbacks and auto-read ticks back off
	 * until FutureHandler clears it at the end of that job.
	 */
	ReadDetailsTask insertionThread = null;

	/**
	 * Leaves the state at NONE until initialize sets READY. The thread name joins the device name
	 * and the class name, e.g. "Dock3" gives "Dock3-ShimmerDeviceThread".
	 */
	private ShimmerDeviceThread(String deviceName, DeviceType deviceType, String deviceKey, String comPort) {
		super(defaultPriority);
		setState(DeviceState.STATE_NONE);
		this.deviceName=deviceName;
		this.deviceType=deviceType;
		this.deviceKey=deviceKey;
		this.comPort=comPort;
		slotNumber = 1;
		this.setThreadName(this.deviceName+"-"+this.getClass().getSimpleName());
	}
	
	public ShimmerDeviceThread(DeviceConfig config) {
		this(config.deviceName, config.deviceType, config.deviceKey, config.comPort);
		configFlags=config.configFlags;
		configData=config.configData;
		// Windows port names are copied only on Windows, and only for ports the config actually
		// holds.
		if (AppConstants.currentOs==ShimmerOsInfo.OS.WINDOWS) {
			if (config.primaryPort!=null) windowsPortA=config.primaryPort.portName;
			if (config.secondaryPort!=null) windowsPortB=config.secondaryPort.portName;
		}
		configSource=config.configSource;
	}
	
	/**
	 * Must run before any request, because isBusy and startMonitoring dereference uartProtocol.
	 * comms is the same object as uartProtocol. The state becomes READY before monitoring starts,
	 * so the first auto-read tick is not skipped.
	 */
	public void initialize() {
		JsscSerialPort serialPort=new JsscSerialPort(deviceKey, deviceName, 115200);
		uartProtocol = new ShimmerUartProtocol(deviceKey, deviceName, serialPort);
		comms = uartProtocol;
		clearOperationState();
		currentDevice=new ExpansionDevice(deviceName, slotNumber);
		setState(DeviceState.STATE_READY);
		startMonitoring();
	}
	
	@Override
	public void startMonitoring() {
		// Leftover open links are closed first, because isBusy treats any open link as busy, and
		// no job or tick could start while one stays open.
		closeOpenConnections();
		if (uartProtocol.resetRequired) uartProtocol.reset();
		setActive(true);
		startAutoRead();
	}
	
	private void startAutoRead() {
		// The guard keeps a single timer per thread. The first tick runs at once (delay 0), then
		// one every 3000 ms.
		if (autoReadTimer == null) {
			autoReadTimer = new Timer(deviceName+"_TimerAutoRead");
			autoReadTimer.schedule(autoReadTask, 0, 3000);
		}
	}
	
	@Override
	public void shutdown(){
		// The timer is stopped before the links close, so a tick cannot start a new job in
		// between. shutdownNow then asks the executor to stop running jobs and drop waiting ones.
		cancelTimer();
		closeOpenConnections();
		smartDockAutoRead.shutdownNow();
	}
	
	private void closeOpenConnections() {
		// The bootloader link is closed before the UART. Its failure is only printed, while a UART
		// failure goes to handleCommException.
		if (bslProtocol != null ){
			if (bslProtocol.isOpen()){
				logger.log(deviceName + " Shimmer BSL was open, now closing...");
				try {
					bslProtocol.close(deviceName);
				} catch (BslException e) {
					e.printStackTrace();
				}
				logger.log(deviceName + " Shimmer BSL now closed");
			}
		}
		
		//Then the UART
		if ((uartProtocol != null) && (uartProtocol.isOpen() || uartProtocol.isInUse())){
			logger.log(deviceName + " Shimmer UART was open, now closing...");
			try {
				uartProtocol.close();
			} catch (ShimmerCommException e) {
				handleCommException(e);
			}
			logger.log(deviceName + " Shimmer UART now closed");
		}
	}

	/**
	 * Shared by firmware, InfoMem, expansion board and daughter card requests. The latest request
	 * overwrites it, and a deferred firmware request replays whatever it holds when replayed.
	 */
	byte[] payloadBytes = null;

	private byte[] payloadExtra = null;
	private int memAddress = 0;
	/**
	 * The configuration write deferred while busy. Only the last deferred one is kept.
	 */
	private ConfigWriteTask pendingConfigTask = null;
	
	public synchronized void programFirmware(String target, byte[] payload, HashMap params, int opt){
		fwOption=opt;
		ShimmerDevice d=currentDevice;
		// Runs before the new target, payload and parameters are stored, and runs even when the
		// request is only deferred.
		clearOperationState();
		this.fwTarget = target;
		this.payloadBytes = payload;
		this.fwParams = params;
		// The same guard opens every request method: no UART or bootloader link is open, and the
		// state is READY.
		if (!isBusy() && state==DeviceState.STATE_READY){
			setState(DeviceState.STATE_BUSY);
			logger.log(deviceName + ".01 - FW programming = BEGUN");
			ListenableFuture future = smartDockAutoRead.submit(firmwareTask);
			addFutureCallback(future);
		} else {
			logger.log(deviceName + ".01 - FW programming = Waiting");
			// Only a flag is kept. The replay reads fwTarget, payloadBytes, fwParams and fwOption
			// as they are at that time, so a second deferred call replaces the first.
			fwPending=true;
		}
	}
	
	@Override
	public synchronized void copySdCard(TreeMap copyMap, String dest){
		copyDone=false;
		copyDestination=dest;
		// The map and destination are stored under two names each. The replay in
		// processPendingOperations uses pendingCopyMap and copyDestination.
		pendingCopyMap = copyMap;
		dataFileGroups = copyMap;
		baseDirectory = dest;
		if (!isBusy() && state==DeviceState.STATE_READY){
			setState(DeviceState.STATE_BUSY);
			ListenableFuture future = smartDockAutoRead.submit(sdCopyTask);
			addFutureCallback(future);
		} else {
			logger.log(deviceName + " : Wait for SD card copy");
			copyPending=true;
		}
	}
	
	@Override
	public synchronized void deleteSdFiles(List deleteList) {
		deleteDone = false;
		if(!isBusy() && state == DeviceState.STATE_READY){
			setState(DeviceState.STATE_BUSY);
			pendingDeleteList = deleteList;
			// An empty list starts no job: the state returns to READY, and when deferred,
			// deletePending is not set. A null list throws at size().
			if(pendingDeleteList.size() > 0){
				logger.log("Start SD DELETE ");
				ListenableFuture future = smartDockAutoRead.submit(sdDeleteTask);
				addFutureCallback(future);
			} else {
				setState(DeviceState.STATE_READY);
			}
		} else {
			logger.log(deviceName + " : Wait for SD Delete");
			pendingDeleteList = deleteList;
			if(pendingDeleteList.size() > 0){
				deletePending = true;
			}
		}
	}

	/**
	 * One task of each kind is reused for every run. The configuration write task is instead
	 * rebuilt per request, because it carries the address and payload.
	 */
	private FirmwareWriteTask firmwareTask = new FirmwareWriteTask(this);
	private SdCardScanTask sdScanTask = new SdCardScanTask(this);
	private SdCardCopyTask sdCopyTask = new SdCardCopyTask(this);
	private ConfigWriteTask configWriteTask = null;
	private SdCardClearTask sdDeleteTask = new SdCardClearTask(this);
	
	@Override
	public synchronized void scanSdCard(){
		scanDone=false;
		// Earlier scan results are cleared even when the scan is only deferred.
		clearScanResults();
		if (!isBusy() && state==DeviceState.STATE_READY){
			setState(DeviceState.STATE_BUSY);
			ListenableFuture future = smartDockAutoRead.submit(sdScanTask);
			addFutureCallback(future);
		} else {
			logger.log(deviceName + " : Wait for sd card scan");
			scanPending=true;
		}
	}
	
	@Override
	public void startInsertionTask() throws ShimmerCommException {
		queueSdTask();
	}
	
	/**
	 * Unlike the other requests, this one is never deferred. When busy or not READY it throws
	 * error 3051, which AutoReadTask passes to handleCommException.
	 */
	public synchronized void queueSdTask() throws ShimmerCommException {
		if (!isBusy() && state==DeviceState.STATE_READY){
			setState(DeviceState.STATE_BUSY);
			insertionThread = new ReadDetailsTask(this, 1);
			ListenableFuture future = smartDockAutoRead.submit(insertionThread);
			addFutureCallback(future);
		} else {
			throw new ShimmerCommException(deviceName, slotNumber, 3051, 3051);
		}
	}
	
	@Override
	protected byte[] readInfoMem(int start, int end, int size) throws ExecutionException {
        byte[] buffer=new byte[size];
        logger.log(deviceName + " - InfoMem Configuration Read = BEGUN");
        // The size must fit in the inclusive range start..end. For example, start 0 and end 127
        // allow at most 128 bytes; 129 throws before anything is read.
        if ((size > (end - start + 1))) {
                throw new ShimmerCommException(deviceName, slotNumber, 7031, 7002);
        }
        int chunkSize = MEMORY_CHUNK;
        byte[] f = new byte[0];

        int sizeRemain = size;
        int startCopy = 0;
        int address = start;

        // The read is split into MEMORY_CHUNK pieces, with a shorter last piece. If MEMORY_CHUNK
        // were 128 and size 300, reads of 128, 128 and 44 bytes go to start, start+128 and
        // start+256.
        while (sizeRemain > 0 ){
                if (sizeRemain > chunkSize){
                        chunkSize = MEMORY_CHUNK;
                } else {
                        chunkSize = sizeRemain;
                }

                f = uartProtocol.readInfoMem(address, chunkSize);
                // Each reply is copied to startCopy, so the buffer fills in address order.
                System.arraycopy(f, 0, buffer, startCopy, f.length);

                startCopy = startCopy + chunkSize;
                sizeRemain = sizeRemain - chunkSize;
                address = address + chunkSize;
        }
        logger.log(deviceName + " - InfoMem Configuration Read = SUCCESS");
        return buffer;
	}
	
	public synchronized void writeInfoMemFromDevice(ShimmerDevice device) {
		// The address comes from currentDevice's memory layout, while the bytes come from the
		// device passed in.
		memAddress = currentDevice.getMemoryLayout().infoMemAddress;
		this.payloadBytes = device.getConfigBytes();
		this.payloadExtra = device.getExtraConfigBytes();
		if (!isBusy() && state==DeviceState.STATE_READY){
			setState(DeviceState.STATE_BUSY);
			logger.log(deviceName + " - InfoMem Configuration Write = BEGUN from Caller");
			configWriteTask = new ConfigWriteTask(this, memAddress, payloadBytes, payloadExtra);
			addFutureCallback(smartDockAutoRead.submit(configWriteTask));
		} else {
			configPending = true;
			// The task captures the address and arrays now, so later changes to memAddress or
			// payloadBytes do not alter it. It replaces any configuration write already deferred.
			pendingConfigTask = new ConfigWriteTask(this, memAddress, payloadBytes, payloadExtra);
			logger.log(deviceName + " - InfoMem Configuration Write = WAITING");
		}
	}

	/**
	 * Writes the bytes into the device's InfoMem from the address on, as a configuration write
	 * does: at once when the thread is ready, else once it is.
	 */
	public synchronized void writeInfoMemBytes(int address, byte[] bytes) {
		memAddress = address;
		this.payloadBytes = bytes;
		// Clears the extra bytes left by an earlier writeInfoMemFromDevice, so they are not handed
		// to this task.
		this.payloadExtra = null;
		if (!isBusy() && state==DeviceState.STATE_READY){
			setState(DeviceState.STATE_BUSY);
			logger.log(deviceName + " - InfoMem Write at " + address + " = BEGUN from Caller");
			configWriteTask = new ConfigWriteTask(this, memAddress, payloadBytes, payloadExtra);
			addFutureCallback(smartDockAutoRead.submit(configWriteTask));
		} else {
			configPending = true;
			pendingConfigTask = new ConfigWriteTask(this, memAddress, payloadBytes, payloadExtra);
			logger.log(deviceName + " - InfoMem Write at " + address + " = WAITING");
		}
	}

	@Override
	protected void writeInfoMem(int start, int end, byte[] buffer) throws ExecutionException {
        // Same inclusive range rule as readInfoMem, but with slot -1 and different error codes.
        if ((buffer.length > (end - start + 1))) {
                throw new ShimmerCommException(deviceName, -1, 7032, 7001);
        }
        int chunkSize = MEMORY_CHUNK;
        int sizeRemain = buffer.length;
        int startCopy = 0;
        int address = start;
        // Chunked like readInfoMem. A 300-byte buffer with a 128-byte chunk is written as 128, 128
        // and 44 bytes. copyOfRange gives each write its own array holding just that slice.
        while (sizeRemain > 0) {
                if (sizeRemain > chunkSize) {
                        chunkSize = MEMORY_CHUNK;
                } else {
                        chunkSize = sizeRemain;
                }
				byte[] myByteArray = Arrays.copyOfRange(buffer, startCopy, startCopy+chunkSize);
                uartProtocol.writeInfoMem(address, myByteArray);

                address = address + chunkSize;
                sizeRemain = sizeRemain - chunkSize;
                startCopy = startCopy + chunkSize;
        }
	}
	
	@Override
	protected void readConfigViaUart(ShimmerDevice device) throws ExecutionException {
		logger.log(deviceName + " - Configuration Read via UART = begun");
		// Commands run in registry order, and only those whose component the device supports. A
		// failed read propagates at once, leaving the responses applied so far on the device.
		for (UartCommand uartCommand: TestRegistry.uartCommands){
			if (device.supportsComponent(uartCommand.component)){
				byte[] payload = uartProtocol.readCommand(uartCommand, null);
				device.applyCommandResponse(uartCommand, payload);
			}
		}
		logger.log(deviceName + " - Configuration Read via UART = SUCCESS");
	}

	/**
	 * Read by writeConfigViaUart when it runs, not when the request was made. Every
	 * writeConfiguration call sets it, even a deferred one, so the latest call decides what is
	 * written.
	 */
	private ShimmerDevice pendingConfigDevice;
	
	public synchronized void writeConfiguration(ShimmerDevice device){
		pendingConfigDevice = device;
		if (!isBusy() && state==DeviceState.STATE_READY){
			setState(DeviceState.STATE_BUSY);
			logger.log(deviceName + " - Configuration Write = BEGUN");
			configWriteTask = new ConfigWriteTask(this);
			addFutureCallback(smartDockAutoRead.submit(configWriteTask));
		} else {
			configPending = true;
			pendingConfigTask = new ConfigWriteTask(this);
			logger.log(deviceName + " - Configuration Write = WAITING");
		}
	}
	
	final void writeConfigViaUart() throws ExecutionException {
		logger.log(deviceName + " - Configuration Write via UART = begun");
		// A failed command is logged and ends the write with an exception. Responses are
		// applied to currentDevice, not to pendingConfigDevice.
		for (UartCommand command: TestRegistry.uartCommands){
			if (pendingConfigDevice.supportsComponent(command.component)){
				try {
					byte[] payload = pendingConfigDevice.getCommandPayload(command);
					uartProtocol.writeCommand(command, payload);
					byte[] result = uartProtocol.readCommand(command, null);
					currentDevice.applyCommandResponse(command, result);
				} catch (ExecutionException e) {
					logger.log(deviceName + " - Configuration Write via UART = FAIL");
					logger.logException((ShimmerCommException) e);
					throw e;
				}
			}
		}
		logger.log(deviceName + " - Configuration Write via UART = SUCCESS");
	}

	/**
	 * The address and data go into shared fields that the queued command reads when it runs. A
	 * firmware, InfoMem or other memory request made before then replaces them.
	 */
	public void writeExpansionBoardMemory(int address, byte[] data) {
		memAddress = address;
		payloadBytes = data;
		queueCommand(new QueuedCommand(DriverCommand.SHIMMER_WRITE_EXP_BRD_MEMORY));
	}

	public void writeDaughterCardId(int address, byte[] data) {
		payloadBytes = data;
		memAddress = address;
		queueCommand(new QueuedCommand(DriverCommand.SHIMMER_WRITE_DAUGHTER_CARD_ID));
	}

	@Override
	protected void addFutureCallback(ListenableFuture future) {
		// With the direct executor, the handler runs on the thread that completes the future, or
		// at once on the caller if the job already finished.
		Futures.addCallback(future, futureHandler, MoreExecutors.directExecutor());
	}
	
	@Override
	protected void processMsgFromCallback(CallbackEnvelope callback) {
		// A dock event gets its dockName and uniqueId from a fresh ExpansionDevice built for the
		// reported slot.
		if (callback.msgId==DockEvent.DOCKED){
			int id = ((CallbackMessage) callback.payload).slotNumber;
			ShimmerDevice dock = new ExpansionDevice(deviceName, id, CommType.DOCK);
			((CallbackMessage) callback.payload).dockName=dock.dockName;
			((CallbackMessage) callback.payload).uniqueId=dock.uniqueId;
			// While anything is running or waiting, the event is parked in mQueue. AutoReadTask
			// hands it back on a later idle tick.
			if (isBusy() || state!=DeviceState.STATE_READY || insertionThread!=null || hasQueuedCommands() || isCommandRunning()) {
				// If interrupted while putting, the trace is printed and the event is lost.
				try {mQueue.put(callback);} catch (InterruptedException e) {e.printStackTrace();}
				return;
			}
			logger.log(dock.uniqueId + " - In Callback, Device Docked");
			ArrayList<Integer> slots = new ArrayList<Integer>();
			slots.add(id);
			sendCallBackMsg(callback);
			return;
		} else if (callback.msgId==DockEvent.UNDOCKED) {
			int id=slotNumber;
			// Undock events are marked on the device and forwarded through the superclass, not
			// through sendCallBackMsg below.
			if (currentDevice!=null) currentDevice.markUndocked();
			id=slotNumber;
			super.forwardCallback(callback);
			return;
		} else if (callback.msgId==31) {
			currentDevice.statusFlags=((CallbackMessage) callback.payload).statusFlags;
			currentDevice.statusTimestamp=((CallbackMessage) callback.payload).statusTimestamp;
			currentDevice.statusMessage=((CallbackMessage) callback.payload).statusMessage;
			currentDevice.statusDetails=((CallbackMessage) callback.payload).statusDetails;
		} else if (callback.msgId==34) {
			// The increment is added to both counters. Two messages of 5 raise each by 10.
			currentDevice.progressTotal+=((CallbackMessage) callback.payload).progressIncrement;
			currentDevice.fwProgressCurrent+=((CallbackMessage) callback.payload).progressIncrement;
		}
		sendCallBackMsg(callback);
	}
	
	/** Reset a single device */
	public void resetSingle() {
		QueuedCommand cmd = new QueuedCommand(DriverCommand.SHIMMER_RESET_SINGLE);
		// The slot is carried on the command, although executeCommand resets slotNumber itself.
		cmd.slot=slotNumber;
		queueCommand(cmd);
	}
	
	@Override
	protected boolean executeCommand(DriverCommand command) throws ExecutionException {
		if (command==DriverCommand.SHIMMER_RESET_SINGLE){
			try {
				// The device returned by resetDeviceState replaces currentDevice before the slot
				// is reset.
				currentDevice=resetDeviceState(currentDevice);
				resetSlot(slotNumber);
			} catch (ExecutionException e) {
				ShimmerCommException ex = (ShimmerCommException) e;
				ex.commandErrorCode=QueuedCommand.errorCodeFor(DriverCommand.SHIMMER_RESET_SINGLE);
				throw ex;
			}
		} else if (command==DriverCommand.SHIMMER_WRITE_EXP_BRD_MEMORY) {
			try {
				uartProtocol.writeExpansionBoardMemory(memAddress, payloadBytes);
				CallbackMessage msg=new CallbackMessage(57, currentDevice.uniqueId, currentCommand);
				sendCallBackMsg(msg.messageType, msg);
			} catch (ExecutionException e) {
				ShimmerCommException ex = (ShimmerCommException) e;
				ex.setDeviceInfo(deviceName, currentDevice.deviceVersion);
				ex.commandErrorCode=QueuedCommand.errorCodeFor(DriverCommand.SHIMMER_WRITE_EXP_BRD_MEMORY);
				throw ex;
			}
		} else if (command==DriverCommand.SHIMMER_WRITE_DAUGHTER_CARD_ID) {
			try {
				uartProtocol.writeDaughterCardId(memAddress, payloadBytes);
				// The ID is read back after writing, so currentDevice holds what the device itself
				// reports.
				DaughterCardId daughterCardId = uartProtocol.readDaughterCardId();
				currentDevice.setDaughterCardId(daughterCardId);
				CallbackMessage msg=new CallbackMessage(57, currentDevice.uniqueId, currentCommand);
				sendCallBackMsg(msg.messageType, msg);
			} catch (ExecutionException e) {
				ShimmerCommException ex = (ShimmerCommException) e;
				ex.setDeviceInfo(deviceName, currentDevice.deviceVersion);
				ex.commandErrorCode=QueuedCommand.errorCodeFor(DriverCommand.SHIMMER_WRITE_DAUGHTER_CARD_ID);
				throw ex;
			}
		} else return false;
		return true;
	}
	
	/**
	 * Called by FutureHandler at the end of each job. On failure with a command set, e must be
	 * non-null because its errorMessage is logged.
	 */
	private void finishOperation(boolean success, ShimmerCommException e) {
		String uid = deviceName;
		if (currentCommand!=null) {
			if (!success) logger.log("FAILED "+currentCommand.command+" "+e.errorMessage);
			if (currentCommand.command==DriverCommand.SHIMMER_RESET_SINGLE) {
				// A successful reset waits 5000 ms before reporting and freeing the thread.
				if (success) waitLock.waitMillis(5000);
			} else if (currentCommand.command==DriverCommand.SHIMMER_WRITE_EXP_BRD_MEMORY || currentCommand.command==DriverCommand.SHIMMER_WRITE_DAUGHTER_CARD_ID) {
				// Memory-writing commands report under the device's uniqueId; other commands
				// report under deviceName.
				uid = currentDevice.uniqueId;
			}
			if (success) {
				CallbackMessage msg=new CallbackMessage(57, uid, currentCommand);
				sendCallBackMsg(msg.messageType, msg);
			} else {
				CallbackMessage msg=new CallbackMessage(58, uid, currentCommand);
				errorReporter.attachError(e, msg);
				sendCallBackMsg(msg.messageType, msg);
			}
		}
		// The command is cleared and the state set to READY before pending work runs, because
		// every request method checks for READY.
		currentCommand=null;
		setState(DeviceState.STATE_READY);
		processPendingOperations();
	}

	/**
	 * Starts at most one piece of work per call, in this priority order: firmware, scan, delete,
	 * copy, configuration, then queued commands. The next call comes from finishOperation when
	 * that job ends. Exceptions are printed, not passed on.
	 */
	final synchronized void processPendingOperations() {
		if (state==DeviceState.STATE_READY) {
			if (fwPending) {
				fwPending = false;
				try {
					programFirmware(fwTarget, payloadBytes, fwParams, fwOption);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (scanPending) {
				scanPending = false;
				try {
					setState(DeviceState.STATE_READY);
					scanSdCard();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (deletePending) {
				deletePending = false;
				try {
					setState(DeviceState.STATE_READY);
					deleteSdFiles(pendingDeleteList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (copyPending) {
				copyPending = false;
				try {
					setState(DeviceState.STATE_READY);
					copySdCard(pendingCopyMap, copyDestination);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (configPending) {
				configPending = false;
				try {
					if (!isBusy()){
						logger.log(deviceName + " - InfoMem Configuration Write = BEGUN from Internal");
						// The task built when the request was deferred is replayed, so InfoMem
						// bytes or UART commands are written as requested.
						configWriteTask = pendingConfigTask;
						// With no stored task, the flag is still cleared and nothing is submitted,
						// so the state stays READY.
						if (configWriteTask != null){
							setState(DeviceState.STATE_BUSY);
							addFutureCallback(smartDockAutoRead.submit(configWriteTask));
						}
					} else {
						// The flag is set again, so the write is retried on a later call instead
						// of being lost.
						configPending = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (hasQueuedCommands()) {
				runNextQueuedCommand();
			}
		}
	}
	
	@Override
	protected void queueCommand(QueuedCommand code) {
		// When READY, pending work is tried at once. A pending job still goes first, so the
		// command can wait behind it.
		commandQueue.add(code);
		if (state==DeviceState.STATE_READY) processPendingOperations();
	}
	
	/**
	 * A connection failure is reported as message 48 carrying the error and slot, and is not
	 * rethrown.
	 */
	final void runDriverOperation() {
		try {
			connectDevice(currentDevice, slotNumber);
		} catch (ShimmerCommException e) {
			CallbackMessage msg=new CallbackMessage(48, deviceName, slotNumber);
			errorReporter.attachError(e, msg);
			sendCallBackMsg(msg.messageType, msg);
		}
	}

	@Override
	protected void takeDevice(int slot, ShimmerDevice device) {
		// The slot argument is ignored, since there is only one device.
		currentDevice=device;
	}

	public boolean isBusy(){
		// Only open links count as busy, whatever the state. uartProtocol must already be set by
		// initialize.
		if (uartProtocol.isOpen() == true){
			return true;
		} else if ((bslProtocol != null) && (bslProtocol.isOpen() == true)){
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void resetDeviceSlot() {
		// Besides installing a fresh placeholder and sending UNDOCKED, every pending flag and
		// queued command is dropped. Stored payloads remain but are no longer replayed.
		currentDevice=new ExpansionDevice(deviceName, slotNumber);
		CallbackMessage msg=new CallbackMessage(DockEvent.UNDOCKED, deviceName, slotNumber);
		sendCallBackMsg(msg.messageType, msg);
		fwPending=false;
		scanPending=false;
		copyPending=false;
		configPending=false;
		deletePending=false;
		commandQueue.clear();
	}
	
	@Override
	public boolean isReady() {
		if (isPortAvailable() && isDeviceAvailable()) {
			return true;
		} else return false;
	}
	
	@Override
	public List getExpansionDevices(){
		// Returns the device's own list, not a copy.
		return currentDevice.expansionDevices;
	}
	
	@Override
	public List getExpansionDevicesForId(String uid){
		// Returns a new list, empty unless uid matches the current device. A null uid throws.
		List expansionDevices = new ArrayList();
		if(uid.equals(currentDevice.uniqueId)){
			expansionDevices.addAll(currentDevice.expansionDevices);
		}
		return expansionDevices;
	}
	
	@Override
	public ShimmerDevice getDevice(int i) {
		// The index is ignored.
		return currentDevice;
	}
	
	@Override
	public TreeMap getDeviceMap() {
		// Adds the single device under slotNumber to the map from the superclass.
		TreeMap map=super.getDeviceMap();
		map.put(slotNumber, currentDevice);
		return map;
	}


	/** SD card access of the docked device's card, for the SD card jobs. */
	final DockUtil dockUtil = new DockUtil(ShimmerDeviceThread.class.getSimpleName(), debugEnabled);

	/**
	 * Every 3 s: hands on the dock messages put aside while busy, reads the details of a docked
	 * device not yet read, and forgets the device once its SD card drive is gone.
	 */
	static final class AutoReadTask extends TimerTask {
		private final ShimmerDeviceThread device;

		AutoReadTask(ShimmerDeviceThread device) {
			this.device = device;
		}

		@Override
		public void run() {
			// The tick is skipped when inactive, a link is open, the state is not READY, a details
			// read is in flight, or a command runs. The next tick tries again.
			if (!device.isActive() || device.isBusy() || device.state != DeviceState.STATE_READY
					|| device.insertionThread != null || device.isCommandRunning()) {
				return;
			}
			CallbackEnvelope parked;
			// Only the events present at the start are drained, because processMsgFromCallback can
			// park a DOCKED event again. Without the count, the loop could spin on it.
			for (int n = device.mQueue.size(); n > 0 && (parked = device.mQueue.poll()) != null; n--) {
				device.processMsgFromCallback(parked);
			}
			// An empty drivePath means no drive is known. A known drive that vanished causes the
			// device to be forgotten, but only while docked or initialised, so later ticks do not
			// repeat the UNDOCKED message.
			if (!device.drivePath.isEmpty() && !new File(device.drivePath).exists()) {
				if (device.currentDevice.isDocked() || device.currentDevice.isInitialised()) {
					device.resetDeviceSlot();
				}
			} else if (device.isPortAvailable() && !device.currentDevice.isInitialised()) {
				try {
					// Starts reading the device's details when the port is available and the
					// device is not yet initialised. If the state changed since the check above,
					// the thrown error goes to handleCommException.
					device.queueSdTask();
				} catch (ShimmerCommException e) {
					device.handleCommException(e);
				}
			}
		}
	}

	/**
	 * Ends each job: the UART and bootloader links are closed, the job's result is recorded
	 * (the details read, the scan, copy or delete done, the configuration written, the end of a
	 * configuration or firmware job reported: 57 done, 58 failed) and the operation is finished,
	 * which starts the next pending one.
	 */
	static final class FutureHandler implements FutureCallback<Object> {
		private final ShimmerDeviceThread device;

		FutureHandler(ShimmerDeviceThread device) {
			this.device = device;
		}

		@Override
		public void onSuccess(Object result) {
			// currentJob is whatever the finished job left there.
			JobType job = device.currentJob;
			if (job == JobType.READ_SHIMMER_DETAILS) {
				device.insertionThread = null;
			} else if (job == JobType.SD_CARD_SCAN) {
				device.scanDone = true;
			} else if (job == JobType.SD_CARD_COPY) {
				device.copyDone = true;
			} else if (job == JobType.SD_CARD_CLEAR) {
				device.deleteDone = true;
			} else if (job == JobType.CONFIG_WRITE) {
				device.configPending = false;
			}
			if (job == JobType.CONFIG_WRITE || job == JobType.FIRMWARE_WRITE) {
				device.sendCallBackMsg(57, new CallbackMessage(57, device.currentDevice.uniqueId, job));
			}
			// Links are closed before finishOperation, because the pending job it may start
			// requires isBusy to be false.
			device.closeOpenConnections();
			device.currentJob = JobType.NONE;
			device.finishOperation(true, null);
		}

		@Override
		public void onFailure(Throwable t) {
			ShimmerCommException e;
			if (t instanceof ShimmerCommException) {
				e = (ShimmerCommException) t;
			} else {
				// Any other throwable is wrapped as error 3020, with the original kept as its
				// cause.
				e = new ShimmerCommException(device.deviceName, device.slotNumber, 3020, 3020);
				e.setCause(t);
			}
			if (device.currentJob == JobType.READ_SHIMMER_DETAILS) {
				device.insertionThread = null;
			} else if (device.currentJob == JobType.CONFIG_WRITE || device.currentJob == JobType.FIRMWARE_WRITE) {
				CallbackMessage msg = new CallbackMessage(58, device.currentDevice.uniqueId, device.currentJob);
				device.errorReporter.attachError(e, msg);
				device.sendCallBackMsg(58, msg);
			}
			device.closeOpenConnections();
			// When a command failed, finishOperation reports it as message 58, so
			// handleCommException is used only for jobs with no command.
			if (device.currentCommand == null) {
				device.handleCommException(e);
			}
			device.currentJob = JobType.NONE;
			device.finishOperation(false, e);
		}
	}
}
