package com.elvazo.bsl.msp430;

import com.elvazo.bsl.FirmwareLoader;
import com.elvazo.bsl.BslException;
import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.DebugLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

/**
 * Drives one firmware load through a serial bootstrap loader. It picks UART or extended BSL from
 * the hex file, can erase and rewrite InfoMem, streams the image and reports progress as callback
 * messages.
 */
public class MSPBSL_Main extends FirmwareLoader {

	/**
	 * Set when loadFirmware starts and cleared by closeSerialPort. A call made while it is true
	 * only gets callback 33 back.
	 */
	private boolean loading = false;	//only one loading operation at a time
	private String portName = "";

	/**
	 * Holds the hex reader's estimated byte count. Progress callbacks report it as the total to
	 * reach.
	 */
	private int packetSize = 1;

	private BslDriver bslDriver = null;
	
	private boolean verifyFlag;
	private boolean skipErase = false;
	private int retryCount = 0;
	private boolean verifyOnly = false;
	private int baudRate = 9600;
	private boolean readVersion = false;
	private boolean checkWrite = false;
	private boolean forceEntry = false;
	private boolean skipDelay = false;
	private boolean eraseInfoMemA = false;
	private boolean eraseInfoMemB = false;
	private boolean eraseInfoMemC = false;
	private boolean eraseInfoMemD = false;
	private boolean slaa363 = false;
	private boolean dryRun = false;
	private int errorCount = 0;
	private boolean sendRxPassword = true;
	private boolean massErase = true;
	private boolean resetAfterLoad = false;
	private int attemptCount = 0;
	private boolean keepPort = false;
	private boolean exitBslAfter=true;
	
	/**
	 * This is static, so every instance shares the family found by the latest loadFirmware call.
	 */
	public static int bslMode = BslFamily.EXTENDED;
	
	public MSPBSL_Main(
			int baudRate,
			boolean checkWrite,
			boolean eraseInfoMemA,
			boolean eraseInfoMemB,
			boolean eraseInfoMemC,
			boolean eraseInfoMemD,
			boolean forceEntry,
			boolean massErase,
			boolean resetAfterLoad,
			boolean sendRxPassword, 
			String comPort){
		super();
		this.portName = comPort;
		this.verifyFlag = false;
		this.skipErase = false;
		this.retryCount = 0;
		this.verifyOnly = false;
		this.baudRate = baudRate;
		this.readVersion = true;
		this.checkWrite = checkWrite;
		this.forceEntry = forceEntry;
		this.skipDelay = false;
		this.eraseInfoMemA = eraseInfoMemA;
		this.eraseInfoMemB = eraseInfoMemB;
		this.eraseInfoMemC = eraseInfoMemC;
		this.eraseInfoMemD = eraseInfoMemD;
		this.slaa363 = false;
		this.sendRxPassword = sendRxPassword;
		this.massErase = massErase;
		this.resetAfterLoad = resetAfterLoad;
		this.attemptCount = 0;
		this.keepPort = false;
		this.exitBslAfter = true;
		// Starts with the extended driver. loadFirmware swaps it when the file calls for the UART
		// family.
		bslDriver = new ExtendedBslDriver();
		bslDriver.setDebug(debug);
	}
	

	/**
	 * Resets the target if a load is in progress and closes the serial port
	 */
	@Override
	public final void disconnect(String uniqueId) {
		// The target is reset only when a load is in progress; the port is closed either way.
		if (loading) {
			bslDriver.getSerialPort().resetTarget();
		}
		bslDriver.getSerialPort().closePort();
		loading = false;
	}	
	
	
	/**
	 * The connection state is stored as the serial link's bulk-write setting, so isConnected reads
	 * back what was set here.
	 */
	public final void setConnectionFlag(boolean connected) {
		bslDriver.getSerialPort().setBulkWrite(connected);
	}


	public final boolean isConnected() {
		return bslDriver.getSerialPort().isBulkWrite();
	}
	
	@Override
	public final void loadFirmware(String fwFilename, 
			String uniqueId, 
			byte[] infoMemADdata) throws ShimmerCommException {
		/**************************************************
		 * 1. Initialise firmware loading
		 * 2. Open firmware file and detect file length
		 * 3. Close firmware file
		 * 3. Erase devices
		 * 5. Initialise (re-open) firmware file
		 * 6. Everytime x packets is loaded, 
		 * 	  send a CallbackMessage to update GUI
		 * 7. Close firmware file when finished loading
		 * 8. Inform caller that finished loading
		 **************************************************/
		String operation = "";

		//Check whether to start loading
		if (!loading) {
			// Loading operation will occur
			loading = true;

			HexFileReader hexFileReader = new HexFileReader();

			// Get file size in estimated bytes
			int error = hexFileReader.openFile(fwFilename); //This will read, calculate and close the file
			if(error == 0) {
				packetSize = hexFileReader.estimatedBytes;
			}
			// A file error throws before the port is opened, so there is no serial session to
			// undo.
			if (error != 0) {
				//File opening issue has occurred
				//Close file
				try {
					hexFileReader.closeFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				//Error loading file
				loading = false;
				throw new ShimmerCommException(portName, 32, error, uniqueId);
			}

			//Detect the BSLMode (UART or EXTENDED)
			bslMode = detectBslMode(fwFilename);
			// The driver is replaced only when the family changes, and the new one gets the
			// current debug setting. UART turns bulk write off; extended turns it on.
			if (bslMode == BslFamily.UART && !(bslDriver instanceof UartBslDriver)) {
				bslDriver = new UartBslDriver();
				bslDriver.setDebug(debug);
				setConnectionFlag(false);
			} else if (bslMode == BslFamily.EXTENDED  && !(bslDriver instanceof ExtendedBslDriver)) {
				bslDriver = new ExtendedBslDriver();
				bslDriver.setDebug(debug);
				setConnectionFlag(true);
			}
			
			// Initialize GUI Loading elements
			CallbackMessage msg = new CallbackMessage(31, uniqueId);
			msg.packetSize = packetSize;
			msg.bytesLoaded = 0;
			msg.speed = 0;
			msg.portName = portName;
			sendCallBackMsg(msg.messageType, msg);
			
			try {
				//Open serial port
				operation = "Opening serial port: ";
				bslDriver.getSerialPort().openPort(portName);
				reportProgress(uniqueId, operation + portName + "..." + "Success" );

				//Put the device into Bootstrap Loader mode
				operation = "Entering BSL mode";
				bslDriver.getSerialPort().enterBslMode(bslMode);
				reportProgress(uniqueId, operation + "..." + "Success");

				// Mass Erase the device
				if (massErase) {
					operation = "Performing mass erase";
					bslDriver.massErase();
					reportProgress(uniqueId, operation + "..." + "Success");
				}

				// Change Baud Rate
				if (baudRate != 9600) {
					// A rate of 9600 sends no command. With UART, any other rate is skipped too,
					// so the load keeps the port's current rate.
					if(bslMode == BslFamily.EXTENDED){
						operation = "Changing Baud rate to " + baudRate;
						setBaudRate(baudRate);
						reportProgress(uniqueId, operation + "..." + "Success");
					}
				}

				//Send the RX password
				if(sendRxPassword==true) {
					operation = "Sending RX Password";
					bslDriver.sendRxPassword();
					reportProgress(uniqueId, operation + "..." + "Success");
				}

				// Get version
				if (readVersion) {
					operation = "Acme BSL version = " + bslDriver.version;
					bslDriver.readVersion();
					operation = "Acme BSL version = " + bslDriver.version;
					logger.log("BSL version:" + bslDriver.version);
					reportProgress(uniqueId, operation + "..." + "Success");
				}
				
				// Segments are 128 bytes apart: D at 0x1800, C at 0x1880, B at 0x1900, A at
				// 0x1980. They are erased in order D, C, B, A.
				if(bslMode==BslFamily.EXTENDED && bslDriver instanceof ExtendedBslDriver){
					//InfoMem locking is only handled with the extended BSL
					ExtendedBslDriver bsldriver = (ExtendedBslDriver)this.bslDriver;
					// Erase InfoMem D
					if(eraseInfoMemD){
						operation = "Erasing InfoMem D";
						bsldriver.eraseSegment(0x1800);
						reportProgress(uniqueId, operation + "..." + "Success");
					}
					// Erase InfoMem C
					if(eraseInfoMemC){
						operation = "Erasing InfoMem C";
						bsldriver.eraseSegment(0x1880);
						reportProgress(uniqueId, operation + "..." + "Success");
					}
					// Erase InfoMem B
					if(eraseInfoMemB){
						operation = "Erasing InfoMem B";
						bsldriver.eraseSegment(0x1900);
						reportProgress(uniqueId, operation + "..." + "Success");
					}
					// Erase InfoMem A
					if(eraseInfoMemA){
						// A is unlocked before its erase only when the driver reports it locked.
						if(bsldriver.infoMemALocked){
							//first unlock
							operation = "Unlocking InfoMem A";
							bsldriver.toggleInfoMemALock(); 
							reportProgress(uniqueId, operation + "..." + "Success");
						}
						operation = "Erasing InfoMem A";
						bsldriver.eraseSegment(0x1980);
						reportProgress(uniqueId, operation + "..." + "Success");
						if(infoMemADdata!=null){
							// Write infomem data
							byte[] infomem_d_hex = null;
							byte[] infomem_c_hex = null;
							byte[] infomem_b_hex = null;
							byte[] infomem_a_hex = null;
							
							// Splits the buffer into 128-byte slices in order D, C, B, A, and a
							// short tail goes to the last slice reached. For 300 bytes: D=0..127,
							// C=128..255, B=256..299, and A stays null. Bytes past 512 are
							// ignored.
							if(infoMemADdata.length >= 128) {
								infomem_d_hex = Arrays.copyOfRange(infoMemADdata, 0, 128);
								if(infoMemADdata.length >= 256) {
									infomem_c_hex = Arrays.copyOfRange(infoMemADdata, 128, 256);
									if(infoMemADdata.length >= 384) {
										infomem_b_hex = Arrays.copyOfRange(infoMemADdata, 256, 384);
										if(infoMemADdata.length >= 512) {
											infomem_a_hex = Arrays.copyOfRange(infoMemADdata, 384, 512);
										} else {
											//Partial condition for Infomem A
											infomem_a_hex = Arrays.copyOfRange(infoMemADdata, 384, infoMemADdata.length);
										}
									} else {
										//Partial condition for Infomem B
										infomem_b_hex = Arrays.copyOfRange(infoMemADdata, 256, infoMemADdata.length);
									}
								} else {
									//Partial condition for Infomem C
									infomem_c_hex = Arrays.copyOfRange(infoMemADdata, 128, infoMemADdata.length);
								}
							} else {
								//Partial condition for Infomem D
								infomem_d_hex = Arrays.copyOfRange(infoMemADdata, 0, infoMemADdata.length);
							}
							
							// InfoMem D done first
							if(infomem_d_hex!=null){
								// The writes are nested, so a segment is written only if every
								// earlier segment had data, which matches how the slices were
								// filled.
								operation = "Writing InfoMem D";
								writeInfoMem(0x1800, infomem_d_hex, uniqueId);
								reportProgress(uniqueId, operation + "..." + "Success");
								// InfoMem C 
								if(infomem_c_hex!=null){
									operation = "Writing InfoMem C";
									writeInfoMem(0x1880, infomem_c_hex, uniqueId);
									reportProgress(uniqueId, operation + "..." + "Success");
									// InfoMem B
									if(infomem_b_hex!=null){
										operation = "Writing InfoMem B";
										writeInfoMem(0x1900, infomem_b_hex, uniqueId);
										reportProgress(uniqueId, operation + "..." + "Success");
										// InfoMem A
										if(infomem_a_hex!=null){
											operation = "Writing InfoMem A";
											writeInfoMem(0x1980, infomem_a_hex, uniqueId);
											reportProgress(uniqueId, operation + "..." + "Success");
										}
									}
								}
							}
						}

						// Locks A again whenever the driver reports it unlocked, even when A was
						// already unlocked before this load.
						if(bsldriver.infoMemALocked==false){
							//lock again
							operation = "Locking InfoMem A";
							bsldriver.toggleInfoMemALock();
							reportProgress(uniqueId, operation + "..." + "Success");
						}
					}
				}
				
				// Load Firmware
				// After Erasing, continue to loading firmware file
				dateFormat.format(new Date());
				long start_ms;  // System Time before writing to flash
				long end_ms;    // System time after writing to flash
				long time_taken;
				// Chunk size asked of the reader. 240 is also the packet limit in UartBslDriver
				// and writeInfoMem.
				int segmentSizeKbyte = 240; 
				int totalBytesSent = 0;
				int packetCounter = 0;
				float bytesLoadedSinceCB = 0;
				float loadTimeSinceCB = 0;

				//hexFileReader has been already initialized. 
				operation = "Loading firmware..";
				reportProgress(uniqueId, operation ); 
				// The loop ends when the reader's currentAddress equals its endAddress field.
				while(hexFileReader.currentAddress != hexFileReader.endAddress) {
					start_ms = System.currentTimeMillis();
					FirmwareChunk chunk = hexFileReader.readSegment(segmentSizeKbyte);
					// Each chunk counts one byte over its data length, so a 240-byte chunk adds
					// 241 to the progress total.
					totalBytesSent = totalBytesSent + chunk.getLength() + 1;
					logger.log("No. Bytes:" + chunk.getLength() + "\t" +
							"Start address:" + DebugLogger.bytesToHexStringFormatted(DebugLogger.intToByteArray(chunk.address, 2)) + "\t" +
							"Time:" + loadTimeSinceCB + "s, " + "\n" +
							"Data:" + DebugLogger.bytesToHexStringFormatted(chunk.data) );
					bslDriver.sendData(chunk.data, chunk.address, chunk.getLength());
					
					end_ms = System.currentTimeMillis();
					time_taken = end_ms - start_ms;
					bytesLoadedSinceCB += chunk.getLength();
					loadTimeSinceCB += (float)time_taken/(float)1000; 
					
					//Send a CallbackMessage Every 5 packets or if last packet
					if(packetCounter >= 4 || totalBytesSent >= packetSize){
						// Update the packet number loaded onto GUI
						msg = new CallbackMessage(31, uniqueId);
						msg.packetSize = packetSize;
						msg.bytesLoaded = totalBytesSent;
						// Bytes per second since the last callback. If those chunks took under a
						// millisecond in total, this float division gives Infinity or NaN rather
						// than throwing.
						msg.speed = bytesLoadedSinceCB / loadTimeSinceCB;
						msg.portName = portName;
						sendCallBackMsg(msg.messageType, msg);
						//Reset packetCounter
						packetCounter = 0;
						//Reset data field since last callback
						bytesLoadedSinceCB = 0;
						loadTimeSinceCB = 0; 
					} else {
						// packetCounter runs from 0 to 4, so a callback goes out on every fifth
						// chunk, and on every chunk once the total reaches packetSize.
						packetCounter++;
					}
				}
				reportProgress(uniqueId, "Finished loading firmware...Success");
				
				// Close file
				try {
					hexFileReader.closeFile();				
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				//Finished loading
			} catch (BslException e) {
				// On a BSL failure the file is closed, the target is reset and the port is closed
				// before rethrowing as code 32. If that cleanup fails, its error is thrown
				// instead.
				reportProgress(uniqueId, operation + "..." + "Fail");
				reportProgress(uniqueId, "Failed to load firmware");
				// Close file
				try {
					hexFileReader.closeFile();				
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				try {
					// Exit from Bootloader
					// reset the device to run mode
					exitBsl(uniqueId);
					// Disconnect serial port
					closeSerialPort(uniqueId);
				} catch (BslException e1) {
					reportProgress(uniqueId, operation + "..." + "Fail");
					loading = false;
					throw new ShimmerCommException(portName, 32, e1.errorCode, uniqueId, e1.errorDetails, e1.additionalInfo);
				}
				throw new ShimmerCommException(portName, 32, e.errorCode, uniqueId, e.errorDetails, e.additionalInfo);
			}

			// exitBslAfter controls only the reset. The port is always closed, which also clears
			// loading.
			try {
				// Exit from Bootloader
				// reset the device to run mode
				if (exitBslAfter){
					exitBsl(uniqueId);
				}
				// Disconnect serial port
				closeSerialPort(uniqueId);
			} catch (BslException e) {
				throw new ShimmerCommException(portName, 32, e.errorCode, uniqueId, e.errorDetails, e.additionalInfo);
			}
		} else {
			//Already loading, send back finished callback msg
			CallbackMessage msg = new CallbackMessage(33, uniqueId);
			msg.portName = portName;
			sendCallBackMsg(msg.messageType, msg);
		}
	}
	
	/**
	 * Leaving the BSL is done by resetting the target.
	 */
	private void exitBsl(String uniqueId) throws BslException {
		String operation = "Exiting BSL mode";
		//Reset target
		bslDriver.getSerialPort().resetTarget();
		reportProgress(uniqueId, operation + "..." + "Success");
	}


	private void closeSerialPort(String uniqueId) throws BslException {
		String operation = "Closing serial port: " + portName;
		//Close port
		bslDriver.getSerialPort().closePort();
		reportProgress(uniqueId, operation + "..." + "Success");
		loading = false;
	}


	private static int detectBslMode(String fwFilename) {
		// Files that start at address @4000 are loaded with the UART BSL
		try (BufferedReader br = new BufferedReader(new FileReader(fwFilename))) {
            String strLine = br.readLine();
            if("@4000".equals(strLine)){
            	return BslFamily.UART; 
            }
            
		} catch (IOException e){
			e.printStackTrace();
		}
		
		return BslFamily.EXTENDED;
	}


	/**
	 * Writes one InfoMem segment, and any other start address sends nothing. Outside a load it
	 * opens its own session and afterwards resets the target and closes the port; during a load it
	 * reuses the open session.
	 */
	private void writeInfoMem(int startAddress, byte[] data, String uniqueId) throws BslException {
		if((startAddress == 0x1800) ||
				(startAddress == 0x1880) ||
				(startAddress == 0x1900) ||
				(startAddress == 0x1980) ){
			// Open Serial Port
			if(!loading){
				bslDriver.getSerialPort().openPort(portName);

				// Enter Bootstrap Loader
				bslDriver.getSerialPort().enterBslMode(BslFamily.EXTENDED);
				
				//TODO fix this //
				// Set baud rate
				setBaudRate(this.baudRate);
				// Get BSL Version Confirmation
				bslDriver.readVersion();
				 // Password to unlock device
				bslDriver.sendRxPassword();
				//The RX password is sent a second time
				bslDriver.sendRxPassword();          
			}

			logger.log("Writing InfoMem: 0x" + String.format("%06x", startAddress));

			FirmwareChunk chunk = new FirmwareChunk();
			if(data.length < 240){
				//The data[] length is less than the maximum packet size, so just send it all in one command
				chunk.address = startAddress;
				chunk.data = data;
			} else {
				//TODO in case data[] is larger than 240 implement splitting as in main write loop
			}
			int chunkSize = chunk.data.length;
			
			try {
				bslDriver.sendData(chunk.data, chunk.address, chunk.getLength());
			} catch(BslException e) {
				//Pass the error on to the caller
				//TODO: Perhaps add a retry counter
				throw e;
			}
		}
		
		if(!loading){
			// Reset the target to exit bootstrap loader
			bslDriver.getSerialPort().resetTarget();
			// Close Serial Port
			bslDriver.getSerialPort().closePort();
		}

	}


	@Override
	public final boolean isLoading() {
		return loading;
	}

	/**
	 * Maps a supported rate to its BSL code. Any other rate throws 1022 before anything is sent.
	 */
	private void setBaudRate(int baudRate) throws BslException {
		final byte BAUD_RATE_4800   = 0x01;
		final byte BAUD_RATE_9600   = 0x02;
		final byte BAUD_RATE_19200  = 0x03;
		final byte BAUD_RATE_38400  = 0x04;
		final byte BAUD_RATE_57600  = 0x05;
		final byte BAUD_RATE_115200 = 0x06;  

		byte[] message = new byte[2];
		message[0] = (byte) 0x52; // set baud rate command
		message[1] = BAUD_RATE_9600;
		if     (baudRate== 4800)     { message[1]= BAUD_RATE_4800;  }
		else if(baudRate== 9600)     { message[1]= BAUD_RATE_9600;  }
		else if(baudRate==19200) { message[1]= BAUD_RATE_19200; }
		else if(baudRate==38400) { message[1]= BAUD_RATE_38400; }
		else if(baudRate==57600) { message[1]= BAUD_RATE_57600; }
		else if(baudRate==115200){ message[1]= BAUD_RATE_115200;}
		else throw new BslException(1022); // unsupported baud rate

		// The local port rate changes only after the device command returns without error. With
		// the UART driver neither side changes.
		if(bslDriver instanceof ExtendedBslDriver){
			//This is not supported with UART
			((ExtendedBslDriver) bslDriver).sendCommand(message, 2);
			//No exceptions, so lets now set baud rate
			bslDriver.getSerialPort().setBaudRate(baudRate);
		}
	}


	@Override
	public final void open(String expIDs) {
		//the generic method should get the device type in string
		openPort(expIDs, BslFamily.EXTENDED);
	}
	
	/**
	 * Opens the port, enters bootstrap loader mode, waits a second,
	 * then resets the target and closes the port.
	 */
	public final void openPort(String port, int bslMode) {
		// Open Serial Port
		bslDriver.getSerialPort().openPort(portName);
		//TODO: get any errors, and perhaps enclose in try{} catch{}

		// Enter Bootstrap Loader
		bslDriver.getSerialPort().enterBslMode(bslMode);
		
		try {
			// Keeps the target in BSL mode for one second before the reset.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Reset target
		bslDriver.getSerialPort().resetTarget();
		bslDriver.getSerialPort().closePort();
	}
	
	
	@Override
	public void queueMethod(int id, Object obj) {
	}


	@Override
	protected void processMsgFromCallback(CallbackEnvelope txt) {

	}


	@Override
	public final void setDebug(boolean debug) {
		// Debug reaches the logger and the current driver. A driver swapped in by loadFirmware
		// copies this value when it is created.
		this.debug = debug;
		logger.setEnabled(this.debug);
		bslDriver.setDebug(this.debug);
	}

	
	public static void main(String[] args) {
		DebugLogger tempLogger = new DebugLogger("MspBsl", true);
		tempLogger.log("Starting BSL");
		String comPort = System.getProperty("bsl.port", "COM114");
		String fwFilename = System.getProperty("bsl.firmware", "C:/Users/Acme/Acme_Workspace/Firmware/Acme3 Users/SR9_GQ_v0.0.33.txt");
		int baudRate = 115200;
		// The loader constructor runs the whole load before returning, so the exit comes after it
		// finishes.
		new BslLoaderThread(comPort, fwFilename, baudRate);
		tempLogger.log("Finished BSL");
		
		System.exit(0);
	}


}
