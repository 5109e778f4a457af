/*
 * Queues instructions for a single radio device and sends them through a SpanProtocol, waiting for
 * and retrying responses, and turns decoded radio messages back into SpanEvents for registered
 * callbacks. Outgoing instructions go through sendInstruction, which picks a path by destination
 * and access type; blocking sends use waitForResponse, which polls the protocol's pending
 * responses at 100 ms steps until the instruction's timeout. Callers queue work with
 * enqueueAndStart and the worker thread; sendBlocking spins until that shared queue is empty.
 * Incoming serial packets reach processMsgFromCallback, the protocol decodes them and calls back
 * into handleRadioMessage and dispatchMessage.
 */
package com.elvazo.managers.queue;

import com.elvazo.comms.wiredProtocol.AccessType;
import com.elvazo.comms.wiredProtocol.RadioProperty;
import com.elvazo.comms.wiredProtocol.UartMessage;
import com.elvazo.comms.wiredProtocol.UartProtocolBase;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.commands.AmCommand;
import com.elvazo.driver.span.SpanEvent;
import com.elvazo.driver.span.TestCodes;
import com.elvazo.driverUtilities.SpanFirmwareVersion;
import com.elvazo.driverUtilities.SpanJobType;
import com.elvazo.driverUtilities.SpanJobErrorCodes;
import com.elvazo.serial.JsscSerialPort;
import com.elvazo.spanComms.SpanException;
import com.elvazo.spanComms.SpanLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *  This is a wrapper around the core SPAN Protocol. It queues instructions
 *  for a radio and sends them with a timeout, and retries if needed.
 *
 */
public class SpanDriver extends CallbackHandler implements QueuedDevice {
	
	public InfoSpan device;

	/**
	 * Created in initProtocol and used for every send, status query and response match; the
	 * QueuedDevice methods of this class mostly delegate to it.
	 */
	public transient SpanProtocol protocol;

	/**
	 * Guards startThread so only one InstructionWorker is created while this flag stays true.
	 */
	volatile boolean running = false;
	volatile boolean loggingRequested = false;
	/**
	 * Set for the length of a sendBlocking call; requestStart, requestStop and enableLogging do
	 * nothing while it is true.
	 */
	boolean busy = false;
	boolean active = true;
	private transient InstructionWorker worker = null;
	/**
	 * enqueueAndStart appends here, and sendBlocking waits until this list is empty.
	 */
	protected List queue = Collections.synchronizedList(new ArrayList()); 
	/**
	 * Read by waitForResponse to match a response and by handleDataResponse to tag a sample's
	 * source; this file never assigns it.
	 */
	public Instruction currentMessage = null;
	/**
	 * Cleared at the start of sendBlocking and thrown at its end if set meanwhile; waitForResponse
	 * copies its errorDetail into its timeout exception.
	 */
	public SpanException pendingException = null;
	
	public long timestamp = 0;
	/**
	 * Passed with timestamp into each DataSample built by handleDataResponse.
	 */
	public byte[] statusBytes = new byte[]{0};
		
	private boolean syncEnabled = false;
	private boolean useRadioClock = false;
	
	SpanLogger logger ;

	public SpanDriver(InfoSpan device) {
		this.device = device;
		// syncEnabled is still false here, so logging starts disabled until configure changes it.
		logger = new SpanLogger(getClass().getSimpleName(),this.device.uniqueId,syncEnabled);
		setThreadName(this.device.uniqueId+"-"+getClass().getSimpleName());
		initProtocol();
	}

	public void initProtocol() {
		// The serial port is opened on device.comPort at 230400 baud, the same rate SpanProtocol
		// gives its base class.
		protocol 	= new SpanProtocol(device, this, new JsscSerialPort(device.comPort,device.uniqueId,230400));
		this.setWaitForData(protocol);
	}
	
	public final void startThread() {
		// The worker is created only on the first call; later calls skip straight to waking it
		// through stopThread.
		if (!running) {
			running = true;
			worker = new InstructionWorker(this);
			worker.setName(device.uniqueId+"-"+device.comPort);
			worker.start();
		}
		stopThread();
	}

	public final void stopThread() {
		if (worker != null && worker.isAlive()) {
			worker.wakeUp();
		}
	}

	/**
	 * Chooses one of three paths. Destination 65535 is sent with no wait, followed by the device's
	 * start delay. Response-type access types are sent with no wait. All else goes through
	 * sendWithRetry and must get a matching response or throw.
	 */
	public final void sendInstruction(Instruction instruction) throws SpanException {
		if(instruction.destination==65535){
			protocol.enqueue(instruction);
			sleepSeconds(device.getStartDelaySeconds());
		} else if((instruction.accessType==AccessType.DATA_RESPONSE)||
				  (instruction.accessType==AccessType.ACK_RESPONSE)||
				  (instruction.accessType==AccessType.BAD_ARG_RESPONSE)||
				  (instruction.accessType==AccessType.BAD_CMD_RESPONSE)||
				  (instruction.accessType==AccessType.BAD_CRC_RESPONSE)){
			protocol.enqueue(instruction);
		} else {
			sendWithRetry(instruction);
		}
	}
	
    public final void sleepSeconds(int seconds) {
    	// Scales seconds by QueueSettings.timeScale into milliseconds, e.g. timeScale 1.0 and 2
    	// seconds gives 2000.
    	device.timer.sleep((long)(QueueSettings.timeScale*seconds*1000.0));
    }
    
	/**
	 * Sends an instruction to SPAN and waits for its response. An instruction
	 * addressed to this device is retried up to three more times on failure.
	 * @throws SpanException 
	 */
	public final void sendWithRetry(Instruction instruction) throws SpanException {
		// Zero retries means one attempt; for this device's own id, count runs 0 to 3, giving four
		// attempts, and the fourth failure is rethrown.
		int retryMax = 0;

		if(instruction.destination == device.deviceId){
			retryMax = 3;
		}
						
		for (int count = 0; count <= retryMax; count++) {
			if (count != 0) {
				logger.warn("Retrying Instruction:"+instruction.describe()+"\tCOUNT="+count);
			}
			try {
				sendOnce(instruction);
				return;
			} catch (SpanException e) {
				// Earlier failures are dropped so the loop tries again; only a SpanException is
				// caught, other exceptions leave at once.
				if (count == retryMax) {
					throw e;
				}
			}
		}
	}

	private void sendOnce(Instruction instruction) {
		protocol.enqueue(instruction);
		
		waitForResponse(instruction);				
	}
	
	private void waitForResponse(Instruction instruction) {
		int i = 0;
		boolean success = false;
		int timout = instruction.getTimeout();
		// One cycle per 100 ms of timeout, and ++i < cycleRate runs cycleRate - 1 times, e.g. a
		// 3000 timeout gives 29 polls. A timeout below 200 gives no polls at all, so the call
		// throws.
		int cycleRate = timout/100;		
		while (++i < cycleRate) {
			// In spectrum analyzer mode, noise or spectrum scan instructions count as answered
			// straight away, with no matching step.
			if ((instruction.command == AmCommand.SPAN_SCAN_CHANNEL_NOISE || instruction.component == RadioProperty.spectrumScan) && (device.mode == DeviceMode.SPECTRUMANALYZER)) {
				success = true;
				break;
			} else {
				// protocol.replace succeeds when currentMessage has the same component and command
				// as this instruction.
				if (instruction != null && protocol.replace(currentMessage, instruction)) {
					success = true;
					break;
				} else {
					device.timer.sleep(100);
				}
			}
		}

		// A second wait of the same length then polls protocol.cancel, which looks through the
		// stored responses for one matching this instruction and clears them when found.
		if (success) {
			success = false;
			i = 0;
			while (!success && ++i < cycleRate) {
				// Clear the expected response from the queue
				if (protocol.cancel(instruction)) {
					success = true;
				} else {
					device.timer.sleep(100);
				}
			}
		}
		
		
		if (!success) {
			logger.log("TIMEOUT FAIL - waitForResponse - "+instruction.describe());
			int errorInt = -1;
			if(device.currentJobDetails!=null){
				// The error code comes from the current job's type, or stays -1 when no job
				// details are set.
				errorInt = SpanJobErrorCodes.getErrorCode(device.currentJobDetails.jobType);
			}else{
				logger.log("NULL mCurrentJobDetails");
			}
			SpanException exceptionStack = new SpanException(device.uniqueId,errorInt,5001); 
			exceptionStack.comPort=device.comPort;
			if (pendingException != null) {
				exceptionStack.errorDetail = pendingException.errorDetail;
			}
			throw exceptionStack;
		}
	}
	
	/**
	 * Locks on queue so the add cannot interleave with isQueued or hasPending iterating it.
	 */
	public final void enqueueAndStart(Instruction instruction) {
		synchronized (queue) {
			queue.add(instruction);
		}		
		startThread();
	}
	
	public final void enqueueIfAbsent(Instruction instruction) {
		if (!isQueued(instruction)) {
			enqueueAndStart(instruction);
		}
	}

	/**
	 * Two instructions count as duplicates when their destinations match and either their commands
	 * match or both components are non-null and the same object.
	 */
	protected final boolean isQueued(Instruction instruction) {
		synchronized (queue) {
			Iterator iter = queue.iterator();
			while (iter.hasNext()) {
				Instruction next = (Instruction)iter.next();
				if (next.destination != instruction.destination) {
					continue;
				}
				
				// Now do an advanced replace check
				boolean ret = false;
				if (next.command == instruction.command){
					ret = true;
				} else if (next.component != null && instruction.component != null &&
						   next.component == instruction.component) {
					ret = true;
				}
				
				if (ret) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Narrower than isQueued: both the command and the destination must match.
	 */
	protected final boolean hasPending(AmCommand command, int destination) {
		synchronized (queue) {
			Iterator iter = queue.iterator();
			while (iter.hasNext()) {
				Instruction next = (Instruction)iter.next();
				if (next.command == command && next.destination == destination) { 
					return true;
				}
			}
		}
		
		return false;
	}
	
	public final void sendBlocking(Instruction instruction) {
		pendingException = null;
		busy = true;
		
		enqueueAndStart(instruction);

		// Busy-waits with no sleep; the call returns only once the queue size reaches zero.
		while (queue.size() > 0) {
			
		}
				
		busy = false;
		
		if (pendingException != null) {
			throw pendingException;
		}
	}

	@Override
	public final void start() {
		this.protocol.start();
	}

	@Override
	public final void stop() {
		this.protocol.stop();
	}

	@Override
	public final boolean isConnected() {
		return this.protocol.isConnected();
	}

	@Override
	public final boolean isStreaming() {
		return this.protocol.isStreaming();
	}

	@Override
	public final SpanFirmwareVersion getState() {
		return this.protocol.getState();
	}

	@Override
	public final String getDeviceName() {
		return this.protocol.getDeviceName();
	}

	@Override
	public final void setDataEnabled(boolean enabled) {
		this.protocol.setDataEnabled(enabled);
	}

	@Override
	public final void reset() {
		this.protocol.reset();
	}

	@Override
	public final void setSamplingParams(int channel, int devId, int sampMode, int numSamples) {
        this.protocol.setSamplingParams(channel, devId, sampMode, numSamples);
        // Compares the device fields after the protocol call, which writes the config and resets;
        // any difference throws with error code 5003 and a message listing the sent and read-back
        // values.
        if (device.channel != channel 
        		|| device.group != devId
        		|| device.deviceId != sampMode 
        		|| device.windowSize != numSamples) {
	        SpanException exceptionStack = new SpanException(device.uniqueId,SpanJobErrorCodes.getErrorCode(SpanJobType.SET_RADIO_CONFIG),5003);
	        exceptionStack.errorMessage = "Span Channel not set correctly"+
	        		". Tried to set: CH:"+channel + " GRP:"+devId+" devID:"+sampMode+" Win:"+numSamples+
	            	" but got back: +CH:"+device.channel + " GRP:"+device.group+" devID:"+device.deviceId+" Win:"+device.windowSize;
	        exceptionStack.comPort=device.comPort;
	        throw exceptionStack;
        }
	}
	
	public final void startLogging(int samplingRate) {
        byte[] byteArray = new byte[3];
        // The rate is cast to short, so only its low 16 bits are kept; they are written big-endian
        // after a leading 1, e.g. 512 gives {1, 0x02, 0x00}.
        byte[] bytes = ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort((short)samplingRate).array();
        byteArray[0] = (byte)1;
        System.arraycopy(bytes, 0, byteArray, 1, bytes.length);
        Instruction instruction = new Instruction(65535,
        		AmCommand.SHIMMER_START_STOP_LOGGING,
        		byteArray,
  			    AccessType.WRITE);

        enqueueAndStart(instruction);
	}

	/**
	 * Queues the status request command unless a blocking send is in progress.
	 */
	public final void requestStop() {
		if (!busy) {
			enqueueIfAbsent(CommandConstants.statusRequestCommand);
		}
	}

	/**
	 * Queues the time sync command unless a blocking send is in progress.
	 */
	public final void requestStart() {
		if (!busy) {
			enqueueIfAbsent(CommandConstants.syncTimeCommand);
		}
	}
	
	/**
	 * Flags that logging was requested and wakes the worker thread,
	 * unless a blocking send is in progress.
	 */
	public final void enableLogging() {
		if (!busy) {
			loggingRequested = true;
			startThread();
		}
	}
	
	public final void sendFirmwareTest(int devId) {
		if(protocol instanceof SpanProtocol){
			Instruction instruction = new Instruction(devId,AmCommand.SHIMMER_FW_TEST,new byte[]{TestCodes.runTest},AccessType.WRITE);
			// For any destination other than 0xffff, the instruction's component is marked
			// noResponseExpected, which SpanProtocol.cancel treats as success after a one-second
			// pause.
			if(devId!=0xffff){
				instruction.component.noResponseExpected = true;
			}
	        enqueueIfAbsent(instruction);
			System.out.println("Finished adding to set with radio ID\t"+devId);
		}
	}

	public final void sendFirmwareTestEnable(int devId,boolean enabled) {
		if(protocol instanceof SpanProtocol){
			// Payload is the test-mode code followed by 3 when enabled or 0 when not.
			enqueueIfAbsent(new Instruction(devId,AmCommand.SHIMMER_FW_TEST,new byte[]{TestCodes.setTestMode,(byte) (enabled?3:0)},AccessType.WRITE));
		}
	}

	/**
	 * This and the other empty overrides below are no-ops here; the working versions of enqueue,
	 * cancel, replace, flush and writeRegister are in SpanProtocol.
	 */
	@Override
	public final void writeRegister(int reg, byte[] data) {
	}

	@Override
	public final void enqueue(Instruction instruction) {
	}

	@Override
	public final void flush() {
	}

	@Override
	public final boolean cancel(Instruction instruction) {
		return false;
	}

	@Override
	public final long getTimestamp() {
		return protocol.getTimestamp();
	}

	/**
	 * Passes serial port messages on to the protocol.
	 */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope callbackMessage) {
		// Only packet messages go on to the protocol; other callback ids are ignored.
		if (callbackMessage.msgId == UartProtocolBase.MSG_ID_PACKET && protocol instanceof SpanProtocol) {
			protocol.handleMessage((UartMessage) callbackMessage.payload);
		}
	}

	/**
	 * Sends an event to the registered callbacks.
	 * 
	 * @param eventMsg
	 */
	public final void dispatchMessage(SpanEvent eventMsg) {
		sendCallBackMsg(new CallbackEnvelope(eventMsg.id,eventMsg));
	}

    public final void handleRadioMessage(int address, byte[] messageBuffer, int retryCount, long timeStamp, double rssi) {
        // Sends the payload to a handler chosen by the response number; unknown numbers are
        // dropped.
        if (address == AmCommand.SHIMMER_DATA_RESPONSE.getCode()) {
            handleDataResponse(messageBuffer, retryCount, timeStamp, rssi);        
        } else if (address == AmCommand.SHIMMER_STATUS_RESPONSE.getCode()) {
            handleStatusResponse(messageBuffer, retryCount);
        } else if (address == AmCommand.SHIMMER_SD_SYNC.getCode()) {
            handleSdSync(messageBuffer, retryCount);
        } 
        return;
    }
    
    private void handleDataResponse(byte[] messageBuffer, int retryCount, long timeStamp, double rssi) {
		// A one-byte payload holding 1 is skipped and makes no sample.
		if (messageBuffer.length == 1 && messageBuffer[0] == 1){
			return;
		}
		DataSample sample = new DataSample(this.timestamp, statusBytes, messageBuffer, rssi);
		sample.receivedTime = timeStamp;
		Instruction request = currentMessage;
		// The sample's source is the destination of the current instruction, or -1 when there is
		// none.
		sample.source = request == null ? -1 : request.destination;
		
		SpanEvent dataMessage = new SpanEvent(20, sample);
        dataMessage.retryCount = retryCount;
        dispatchMessage(dataMessage);
    }

	private void handleStatusResponse(byte[] messageBuffer, int retryCount) {
		SpanEvent devStatus = new SpanEvent(21, messageBuffer);
		devStatus.retryCount = retryCount;
        dispatchMessage(devStatus);

	}

	private void handleSdSync(byte messageBuffer[], int retryCount){
		// Dispatches only when the first byte is 1; an empty buffer or another value is dropped.
		if (messageBuffer.length > 0 && messageBuffer[0] == 1){ // synced
			SpanEvent devStatus = new SpanEvent(26, messageBuffer);
			devStatus.retryCount = retryCount;
	        dispatchMessage(devStatus);
		}
	}

	@Override
	public final boolean replace(Instruction oldInstruction, Instruction newInstruction) {
		return false;
	}

	@Override
	public final void configure(boolean serialSync, boolean radioSync) {
		// Both flags are kept here and then passed to the protocol, where the first turns on
		// packet logging and the second sets whether it is active.
		syncEnabled = serialSync;
		useRadioClock = radioSync;

		logger.enabled = syncEnabled;
		protocol.configure(syncEnabled, useRadioClock);
	}
	
	public final void log(String msg) {
		logger.log(msg);
	}
}
