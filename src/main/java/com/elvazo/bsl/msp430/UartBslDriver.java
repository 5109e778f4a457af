package com.elvazo.bsl.msp430;

import com.elvazo.bsl.BslException;
import com.elvazo.driverUtilities.DebugLogger;

public final class UartBslDriver extends BslDriver {

	private BslPacketLink link = null;
	
	public UartBslDriver() {
		this.link = new BslPacketLink();
		// debugEnabled is still false here. setDebug later pushes the real value down to the link.
		this.link.debugEnabled = this.debugEnabled;
	}

	/**
	 * Splits data into packets of at most 240 bytes, each checked for an ACK. For example, 500
	 * bytes from 0x4400 go out as 240 at 0x4400, 240 at 0x44F0 and 20 at 0x45E0.
	 */
	public final void sendData(byte[] data, int startAddress, int size) throws BslException {
		final int MAX_PACKET_SIZE = 240;
		final byte  RX_DATA_BLOCK = 0x12;
		// Only the low 16 bits are used, since the frame carries two address bytes.
		int address   = startAddress & 0xFFFF; //mask address to be valid
		int offset = 0;              //Data[] index
		int remaining = size;            //Amount of Data left to be sent 
		int packetSize = 0;

		BslPacketLink link = this.link;
		//Send data that is larger than MAX_PACKET_SIZE, through a number of commands that are MAX_PACKET_SIZE long 
		while(remaining > 0) {
			//Set the number of bytes to be sent
			packetSize = remaining;
			if(packetSize > MAX_PACKET_SIZE) {
				packetSize = MAX_PACKET_SIZE;
			}
			
			//Write the packet
			byte[] message = new byte[packetSize + 7];
			message[0] = RX_DATA_BLOCK;
			// Both length bytes count the four address/length bytes plus the data, so the largest
			// packet gives 244.
			message[1] = (byte) (packetSize + 4);
			message[2] = (byte) (packetSize + 4);
			message[3] = (byte) address;		   // address_low
			message[4] = (byte) (address >> 8);	   // address_high
			message[5] = (byte) packetSize;		   // msb = 0
			message[6] = 0x00;
			
			for(int byteCount = 0; byteCount < packetSize; byteCount++) {
				message[7 + byteCount] = data[offset++];
			}
			
			//Update expected packet size, remaining data on board, and index
			this.link.sendCommandAck(message, (packetSize + 7));
			remaining -= packetSize;
			address += packetSize;
		}
	}
	

	public final void readVersion()  throws BslException{
		final byte  RX_VERSION = 0x1E;
		final int VERSION_SIZE = 16;

		//Prepare and send the command
		this.version = "";
		byte[] messageInData = new byte[VERSION_SIZE];

		byte[] message = new byte[7];
		message[0] = RX_VERSION;
		message[1] = 4;
		message[2] = 4;
		message[3] = 0x00; 
		message[4] = 0x00; 
		message[5] = 0x00; 
		message[6] = 0x00;
		// The reply is a data frame, not an ACK byte, so it is read with receiveCommand.
		link.sendFrame(message, 7);

		//Receive the response, at most VERSION_SIZE (16) data bytes
		messageInData = link.receiveCommand(VERSION_SIZE);

		// The reply needs at least 12 bytes for the fields read below.
		if(messageInData != null){
			version = "Device family type=0x" + DebugLogger.byteToHexString(messageInData[0]) + DebugLogger.byteToHexString(messageInData[1]); 
			version = version + "\tBSL version=0x" + DebugLogger.byteToHexString(messageInData[10]) + DebugLogger.byteToHexString(messageInData[11]);
		}
	}
	
	public final void sendRxPassword() throws BslException {
		final byte BSL_PASSWORD_LENGTH = 32;
		final byte RX_PASSWORD = 0x10;
		final byte[] BSL_PASSWORD = {(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, //32 bytes
				(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
				(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
				(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
				(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
				(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
				(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
				(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF};

		//Prepare the password command 
		byte[] message = new byte[7 + BSL_PASSWORD_LENGTH]; 
		message[0] = RX_PASSWORD; 	 // BSL command
		// 32 password bytes plus the four address/length bytes give 36.
		message[1] = (byte) (BSL_PASSWORD_LENGTH + 4); // Length in bytes
		message[2] = (byte) (BSL_PASSWORD_LENGTH + 4); // Length in bytes
		message[3] = 0x00; //startAddress low-byte
		message[4] = 0x00; //startAddress high-byte
		message[5] = 0x00;
		message[6] = 0x00;

		// Iterate and set the RX password
		for(int i = 0; i < BSL_PASSWORD_LENGTH; i++) {	
			message[i + 7] = BSL_PASSWORD[i];
		}
		
		link.sendCommandAck(message, message.length);
	}

	public final void massErase() throws BslException {
		//The BSL command needed to perform a mass erase
		final byte ERASE_BLOCK = 0x18;
		byte[] eraseCommand = { 
				ERASE_BLOCK, (byte) 0x04, (byte) 0x04,
				(byte) 0x00, (byte) 0xFF, // start address
				(byte) 0x06, (byte) 0xA5}; // erase control
		
		link.sendCommandAck(eraseCommand, eraseCommand.length);
	}

	@Override
	public final void setDebug(boolean debugEnabled) {
		this.debugEnabled = debugEnabled;
		this.link.debugEnabled = this.debugEnabled;
	}

	@Override
	public final SerialLink getSerialPort() {
		return this.link.port;
	}
	
}
