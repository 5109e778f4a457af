/*
 * Runs an emulated device over a serial connection. connect opens the port and starts an
 * EmulatorDataThread, and the send methods queue instructions on that driver for the data stream,
 * device name, configuration, LED state and acknowledgements. handleRequest answers the known
 * requests sent to emulated devices: it builds a payload, stamps it with this object's deviceId
 * and queues it. When the driver's protocol is a SpanProtocol, it also hands the payload to that
 * protocol's parseResponse.
 */
package com.elvazo.managers.emulation;

import com.elvazo.comms.wiredProtocol.ReceivedPacket;
import com.elvazo.comms.wiredProtocol.ResponseType;
import com.elvazo.comms.wiredProtocol.ShimmerCommand;
import com.elvazo.comms.wiredProtocol.SpanCommand;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.ieee802154.EmulatedShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driver.ieee802154.ResponseSettings;
import com.elvazo.driver.commands.AmCommand;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.serial.JsscSerialPort;
import com.elvazo.managers.queue.Instruction;
import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.queue.SpanProtocol;

public final class ShimmerEmulator extends InfoSpan {
	
	/**
	 * When true, each sendDataResponse advances dataIndex; when false, every frame is built from
	 * the same index.
	 */
	boolean sendingData;
	
	/**
	 * Starts at 0; the first advance wraps it to -120, after which it cycles through -120..-30.
	 */
	private int dataIndex;
	
	private JsscSerialPort connection;
	
	public boolean autoStart;
	
	public boolean ledOn;
	
	DebugLogger sampleTimer;

	@Override
	public final void connect(){
		
		// Cleared first, so any early return below leaves the connecting flag false.
		setConnecting(false);
		
		// If the busy permit cannot be taken at once, connect returns without doing anything.
		if (busy.tryAcquire()){
				
			// create new data thread
			driver = new EmulatorDataThread(this, this);
			this.setWaitForData(driver);
			
			// open a connection
			try {
				connection = new JsscSerialPort(portName,address,230400);
				connection.open();
			} catch (ShimmerException e) {
				e.printStackTrace();
				return;
			}			
			
			// set initial state
			this.setState(initialState);
			
			disconnect();
			
			this.driver.start();
			setConnecting(true);
	
			}

	}
	
	@Override
	public final void disconnect() {
		
		super.disconnect();

		try {
			connection.close();
		} catch (ShimmerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true for any of the five known requests (data, status, sync, logging, LED) on an emulated device, even when that
	 * request is disabled and nothing is sent. Returns false for other commands or device types.
	 */
	boolean handleRequest(Ieee802154Device dev, ReceivedPacket rp){

		if (dev instanceof EmulatedShimmerDevice){
			
			EmulatedShimmerDevice iDev = (EmulatedShimmerDevice) dev;
			ResponseSettings iConfig = iDev.config;
			// Masking keeps the low byte as 0..255, so a command byte with its top bit set still
			// matches its positive code.
			int command = rp.command & 0xff;
			byte[] payload = null;
			
			if (command == AmCommand.SHIMMER_DATA_REQUEST.getCode()){
				
				// Data is prepared on every data request, even when data responses are disabled or
				// the data is blocked.
				iDev.prepareData();
				
				// check to see if responses to data requests are enabled
				if (iConfig.allowDataRequests){
					if (iDev.isDataBlocked() || !iDev.hasData()){
						
					} else {
						payload = iDev.getDataResponse();
					}
				}
				
			} else if (command == AmCommand.SHIMMER_STATUS_REQUEST.getCode()){
				
				if (iConfig.allowStatusRequests){
					payload = iDev.getStatusResponse();
				}
				
			} else if (command == AmCommand.SHIMMER_SD_SYNC.getCode()){
				
				if (iConfig.allowSyncRequests){
					iDev.applySync(rp.payload);
					payload = iDev.getSyncResponse();
				}
				
			} else if (command == AmCommand.SHIMMER_START_STOP_LOGGING.getCode()){
				
				if (iConfig.allowStartStopLoggingRequests){
					iDev.applyLoggingCommand(rp.payload);
					payload = iDev.getStatusResponse();
				}
				
			} else if (command == AmCommand.SHIMMER_SET_LED.getCode()){
				
				// LED requests have no allow flag here, so the command is applied whenever it
				// arrives.
				iDev.applyLedCommand(rp.payload);
				payload = iDev.getLedResponse();
				
			} else {
				return false;
			}
			
			if (payload != null){
				// The sensors address their answers to the SPAN's radio device id.
				payload[0] = (byte) (deviceId >> 8);
				payload[1] = (byte) deviceId;
				Instruction ins = new Instruction(ShimmerCommand.SHIMMER_RESPONSE, ResponseType.DATA_RESPONSE, 0, payload);
				ins.retryCount = iDev.retryCount;
				this.driver.enqueueAndStart(ins);
				
				if (this.driver.protocol instanceof SpanProtocol){
					SpanProtocol protocol = this.driver.protocol;
					// The queued response is also passed straight to the protocol, along with the
					// current time and the instruction's access-type value.
					protocol.parseResponse(System.currentTimeMillis(), ins.accessType.getValue(), ins.payload);

				}
			}
			
			return true;
			
		}
		return false;
		
	}
	
	private void updateSampleRate(Ieee802154Device iDev){
		
		// interval between samples in microseconds
		int sampleRate = (int) ((iDev.timeBase / iDev.getSamplingRate()) * 1000000.0);
		sampleTimer.setInterval(sampleRate);
		
	}
	
	final void sendDataResponse(){
		
		byte[] data = new byte[86];
		int[] vals = DebugLogger.getRampValues(-120, -30, 86, 1, dataIndex);
		
		for (int i = 0 ; i < vals.length ; i++){
			// Each value is shifted up by 45 before narrowing to a byte; for example, -120 becomes
			// -75 and -30 becomes 15.
			data[i] = (byte) (vals[i] + 45);
		}
		
		if (sendingData){
			dataIndex++;
			// The frame is built before the index advances, so the next call starts one step
			// later; stepping past -30 wraps back to -120.
			if (dataIndex > -30){
				dataIndex = -120;
			}
		}
		
		Instruction res = new Instruction(ShimmerCommand.DATA_STREAM, ResponseType.DATA_RESPONSE, 0, data);
		driver.enqueueAndStart(res);
	}
	
	final void sendDeviceName(){
		
		Instruction res = new Instruction(SpanCommand.DEVICE_NAME, ResponseType.DATA_RESPONSE, 0, DebugLogger.stringToBytes(deviceName));
		driver.enqueueAndStart(res);
		
	}
	
	final void sendConfig(){
		Instruction res = new Instruction(SpanCommand.CONFIGURATION, ResponseType.DATA_RESPONSE, 0, radioConfig.getBytes());
		driver.enqueueAndStart(res);
	}
	
	final void sendLedState(){
		
		byte[] payload = new byte[1];
		payload[0] = (byte) (ledOn ? 1 : 0);
		Instruction res = new Instruction(SpanCommand.LED_STATE, ResponseType.DATA_RESPONSE, 0, payload);
		driver.enqueueAndStart(res);
	}
	
	final void sendAck(){
		// An acknowledgement carries no command and an empty payload; only ACK_RESPONSE marks it.
		Instruction res = new Instruction(null, ResponseType.ACK_RESPONSE, 0, new byte[0]);
		driver.enqueueAndStart(res);
	}

}
