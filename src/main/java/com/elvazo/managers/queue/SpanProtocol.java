/*
 * Adapts the UART protocol base to the QueuedDevice interface so the driver can send instructions
 * and match responses on one radio's serial link. enqueue turns each instruction into a read,
 * write or other send and clears stored responses first, so only replies that arrive after a send
 * can satisfy it. handleMessage decodes incoming messages: some update the device's firmware, name
 * or radio status, or dispatch events through the driver, and what is not dropped is stored in
 * pendingResponses for cancel to match. Query methods such as getState and getDeviceName go
 * through driver.sendBlocking and then read the device fields that handleMessage filled in.
 */
package com.elvazo.managers.queue;

import com.elvazo.comms.serial.SerialPortInterface;
import com.elvazo.comms.wiredProtocol.AccessType;
import com.elvazo.comms.wiredProtocol.MainProcessorProperty;
import com.elvazo.comms.wiredProtocol.RadioProperty;
import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.comms.wiredProtocol.TestRegistry;
import com.elvazo.comms.wiredProtocol.UartComponent;
import com.elvazo.comms.wiredProtocol.UartMessage;
import com.elvazo.comms.wiredProtocol.UartProtocolBase;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.commands.AmCommand;
import com.elvazo.driver.span.SpanEvent;
import com.elvazo.driver.span.SpanParser;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.SpanFirmwareVersion;
import com.elvazo.spanComms.SpanException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *  This is what talks to our specific radios.  This handles any callbacks
 *  from the serial port.
 * 
 */
public class SpanProtocol extends UartProtocolBase implements QueuedDevice {
	
	private SpanDriver driver;
	private InfoSpan device;
	private long lastTimestamp = 0;
	/**
	 * Filled by handleMessage on the serial callback thread and read and cleared by cancel and
	 * enqueue, so every access locks on the list.
	 */
	private List pendingResponses = Collections.synchronizedList(new ArrayList()); 

    public SpanProtocol(InfoSpan device, SpanDriver driver, SerialPortInterface port) {
        super(device.comPort, device.uniqueId, 230400, port);
        this.device = device;
        this.driver = driver;
        super.setActive(true);
		initialised = true;
    }

	@Override
	public final void start() {
		try{
			connect();
		} catch (ShimmerCommException e) {
			throw new SpanException(e);
		}
	}

	@Override
	public final void stop() {
		try{
			super.disconnect();
		} catch (ShimmerCommException e) {
			throw new SpanException(e);
		}
	}
	
	/**
	 * Handles a message received from the serial port and records it as a pending response.
	 */
	public void handleMessage(UartMessage msg) {
		// Timestamping
		lastTimestamp = msg.timestamp;
		
        Instruction instruction = null;
        byte[] messageBody = msg.body; 

        // An ACK response skips decoding and is stored with a null instruction; cancel matches it
        // by type.
        if (msg.type != AccessType.ACK_RESPONSE.toByte()) {
            if (msg.address == UartComponent.MAIN_PROCESSOR.toByte()) {
                if (msg.subAddress == MainProcessorProperty.firmwareVersion.subAddress) {
                    // Needs at least 7 bytes to build a version; shorter replies change nothing,
                    // but the message is still stored below.
                    if(messageBody.length >= 7) {
                        device.firmwareVersion = new SpanFirmwareVersion(messageBody);
                        driver.log("SPAN FW ver = "+device.firmwareVersion.versionText);
                    }
                } else if (msg.subAddress == MainProcessorProperty.deviceName.subAddress) {
                    if (messageBody.length >= 6) {
                        device.deviceName = DebugLogger.toDeviceName(Arrays.copyOf(messageBody, 6));
                    } 
                }
            } else if (msg.address == UartComponent.RADIO_802154.toByte()) {
                if (msg.subAddress == RadioProperty.config.subAddress) {
                    handleRadioStatus(messageBody);
                } else if (msg.subAddress == RadioProperty.spectrumScan.subAddress) {
                    // A spectrum reply needs at least 0x56 (86) bytes; only those are parsed, and
                    // the spectrum is dispatched as event 3.
                    if (messageBody.length >= 0x56) {
                        double[] spectrum = SpanParser.parseSpectrum(Arrays.copyOf(messageBody, 0x56));
                        this.driver.dispatchMessage(new SpanEvent(3, spectrum));
                    }
                } else {
                    instruction = parseResponse(msg.timestamp, msg.type, messageBody);
                    // Messages parseResponse rejects as too short or meant for another address are
                    // not stored as pending.
                    if (instruction == null) {
                        return;
                    }
                }
            } else {
                // Unknown response - just drop it
                return;
            }
        }

        synchronized (pendingResponses) {
            pendingResponses.add(new PendingResponse(this, msg, instruction));
        }
	}
	
    /**
     * Stores the first 7 status bytes of the radio in the device info and
     * reports the current channel.
     * 
     * @param bytes the radio status bytes
     */
    protected final void handleRadioStatus(byte[] bytes) {
        // Shorter buffers are ignored; longer ones are cut to 7 bytes before the device status is
        // updated and the channel event is sent.
        if (bytes.length < 7) {
            return;
        }
        bytes = Arrays.copyOf(bytes, 7);
        device.updateRadioStatus(bytes);

        this.driver.dispatchMessage( new SpanEvent(1, Integer.valueOf(device.channel)));
    }
    
    /**
     * Parses a radio message. Messages that are too short or not addressed to
     * this device are ignored.
     *
     * @param  timeStamp time at which the message was received
     * @param  messageType message type byte, used to look up the access type
     * @param  messageBuffer raw message bytes from the serial port
     *
     * @return the parsed instruction, or null if the message was ignored
     */
	public final Instruction parseResponse(long timeStamp, byte messageType, byte[] messageBuffer) {
        if (messageBuffer.length < 6) {
        	System.err.println(getClass().getSimpleName()+" "+device.uniqueId+":\tMessage less than 6 bytes- ignoring");
        	return null;
        }
        
    	// Bytes 0 and 1 form a big-endian address, e.g. {0x01, 0x02} gives 258, and it must equal
    	// this device's id.
    	int address = ((messageBuffer[0] & 0xFF) << 8) + (messageBuffer[1] & 0xFF);
    	if (address != device.deviceId) {
        	System.err.println(getClass().getSimpleName()+" "+device.uniqueId+":\tReceived supurious packet not addressed to "+address);
        	return null;
    	}
        
        int retryCount = ((messageBuffer[2] & 0xFF) << 8) + (messageBuffer[3] & 0xFF);
        int responseNumber = (messageBuffer[4] & 0xFF);               
        AmCommand respType = SpanParser.getResponseType(responseNumber);

        // Make a new byte array excluding the header and the trailing RSSI byte
        byte[] newMessageBuffer = new byte[messageBuffer.length - 6];
        System.arraycopy(messageBuffer, 5, newMessageBuffer, 0, newMessageBuffer.length);
        double rssi = SpanParser.parseRssi(messageBuffer[messageBuffer.length-1]);


        // The driver gets the payload and dispatches data, status or SD-sync events before the
        // instruction is returned to be stored.
        driver.handleRadioMessage(responseNumber, newMessageBuffer, retryCount, timeStamp, rssi);
          
        Instruction instruction = new Instruction(address, respType, newMessageBuffer, TestRegistry.accessTypeOf(messageType));
        instruction.retryCount = retryCount;
        instruction.timeStamp = timeStamp;
        return instruction;
	}
    
    @Override
    public final SpanFirmwareVersion getState() {
    	// Blocks until the driver's queue drains, then returns whatever firmware version
    	// handleMessage last stored, which may be an older one if no reply arrived.
    	driver.sendBlocking(ProtocolCommands.firmwareVersionRequest);
    	return device.firmwareVersion;
    }
    
    @Override
    public final String getDeviceName() {
    	driver.sendBlocking(ProtocolCommands.deviceNameRequest);
    	return device.deviceName;
    }

    @Override
    public final void setDataEnabled(boolean enabled) {
        Instruction instruction = new Instruction(MainProcessorProperty.enableData, AccessType.WRITE, 0, new byte[]{(byte)(enabled?1:0)} );
        driver.sendBlocking(instruction);
    }

    @Override
    public final void reset() {
        driver.sendBlocking(ProtocolCommands.resetCommand);
    }

    @Override
    public final void setSamplingParams(int channel, int devId, int sampMode, int numSamples) {
        byte[] params =  DebugLogger.toRadioConfigBytes(channel, devId, sampMode, numSamples);
        Instruction instruction = new Instruction(RadioProperty.config, AccessType.WRITE, 0, params);
        driver.sendBlocking(instruction);

        // A config write is followed by a blocking reset; SpanDriver.setSamplingParams then checks
        // the device fields against the values sent.
        reset();
    }

    
    @Override
    public final boolean isConnected() {
        return isOpen();
    }

    @Override
    public final boolean isStreaming() {
        return device.mode == DeviceMode.STREAMING;
    }

    /**
     * @param doLog whether the packets sent and received are logged
     * @param doStream whether received packets are passed on to the driver
     */
    @Override
    public final void configure(boolean doLog, boolean doStream) {
        logger.setEnabled(doLog);
        // setActive is passed doStream; the driver passes its radio-clock flag here.
        setActive(doStream);
    }

    @Override
    public final long getTimestamp() {
        return lastTimestamp;
    }
    
	@Override
	public final void flush() throws SpanException {
		// Goes through the driver's retry loop, which retries only when the flush command's
		// destination equals this device's id.
		driver.sendWithRetry(ProtocolCommands.flushCommand);
	}

	@Override
	public final void writeRegister(int reg, byte[] data) {
        // The register number is unused; data is sent to destination 65535 as a data request write
        // with no wait for a reply.
        Instruction msg = new Instruction(65535, AmCommand.SHIMMER_DATA_REQUEST, data, AccessType.WRITE);
       	enqueue(msg);
	}

	@Override
	public final void enqueue(Instruction instruction) {
        driver.log( "Sending "+instruction.describe());
        byte[] messageBuffer = instruction.getPayloadBytes();
        // Clearing before the send drops earlier replies, so cancel can only match replies to this
        // send.
        clearResponses();
        try {
        	if (instruction.accessType == AccessType.READ) {
                sendRead(instruction.component, -1, messageBuffer);
        	} else if (instruction.accessType == AccessType.WRITE) {
        		sendWrite(instruction.component, -1, messageBuffer);
        	} else {
        		send(instruction.accessType, instruction.component, -1, messageBuffer);
        	}
		} catch (ShimmerCommException e) {
			throw new SpanException(e);
		}
	}
	
	@Override
    public final boolean cancel(Instruction instruction) {
    	boolean cancelled = false;
		
    	synchronized (pendingResponses) {
    		Iterator iter = pendingResponses.iterator();
    		while (iter.hasNext()) {
    			PendingResponse pending = (PendingResponse)iter.next();
    			
    			// For each stored response, checks run in order: an ACK for a write that expects
    			// one; any write marked noResponseExpected, which succeeds after a one-second
    			// pause; then a match by instruction, or by register address and subaddress. The
    			// pause branch runs only when the list holds at least one entry.
    			if (instruction.accessType == AccessType.WRITE && instruction.component.ackExpected && pending.message.type == AccessType.ACK_RESPONSE.toByte()) {
    				cancelled = true;
    				break;
    			}
    			
    			if (instruction.accessType == AccessType.WRITE && instruction.component.noResponseExpected) {
                    driver.sleepSeconds(1);
        			cancelled = true;
        			break;
    			}
			
        		// Check to see if we have the actual instruction
        		if (pending.instruction != null) {
        			if (replace(instruction, pending.instruction)) {
        				cancelled = true;
            			break;
        			}
        		} else {
        			// Doesn't have instruction, just check for corresponding register
        			if (instruction.component.address == pending.message.address && instruction.component.subAddress == pending.message.subAddress) {
        				cancelled = true;
            			break;
        			}
        		}
    		}
		}
    	    	
    	// A match clears every stored response; with no match, an exception saved by the base
    	// class is thrown as a SpanException, otherwise false lets the caller poll again.
    	if (cancelled) {
    		clearResponses();
    		return true;
    	} else if (lastException != null) {
    		throw new SpanException(lastException);
    	} else {
    		return false;
    	}
    }
    
    /**
     * Replace for SPAN means any messages of the same type or style will replace each other
     */
	@Override
    public final boolean replace(Instruction oldInstruction, Instruction newInstruction) {
    	// Component and command are compared as references, so two instructions match only when
    	// both refer to the same objects.
    	if (oldInstruction.component == newInstruction.component &&
    		oldInstruction.command == newInstruction.command)
    		return true;
    	
    	return false;
    }
    
    private void clearResponses() {
    	synchronized(pendingResponses) {
    		pendingResponses.clear();
    	}
    }

	/**
	 * Left empty because serial packets arrive through SpanDriver.processMsgFromCallback, which
	 * calls handleMessage.
	 */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope callbackMessage) {
	}
}
