/*
 * Frames BSL packets over a SerialLink. sendFrame wraps a command in a 0x80 header and two
 * checksum bytes, sending the header alone first and the full frame only after a 0x90 reply.
 * sendCommandAck adds a wait for a one-byte ACK. receiveCommand reads a framed reply and checks
 * it.
 */
package com.elvazo.bsl.msp430;

import com.elvazo.bsl.BslException;
import com.elvazo.driverUtilities.DebugLogger;

public final class BslPacketLink extends BootloaderBase {

	SerialLink port = null;
	public boolean debugEnabled = false; 
	
	BslPacketLink() {
		this.port = new SerialLink();
		// The flag is copied once here, so later changes to this object's debugEnabled do not
		// reach the port.
		this.port.debugEnabled = this.debugEnabled;
	}

	final void sendCommandAck(final byte[] message, final int packetSize) throws BslException {
		byte[] ack;
		//Transmit the packet using sendFrame
		this.sendFrame(message, packetSize);
		//Wait for ACK response
		ack = port.receiveBytes(1);
		
		//Handle the response from the packet
		if(ack[0] != (byte) 0x90) { // ACK
			if(ack[0] == (byte) 0xA0) { // BSL locked
				throw new BslException(1036);
			}
				//NACK or error received
			BslException exception = new BslException(1037);
			exception.errorDetails = "Expected ACK [0x00], Received " + DebugLogger.byteToHexStringFormatted(ack[0]);
			throw exception;
		}
	}

	final void sendFrame(final byte[] rawMessage, final int messageSize) throws BslException {
		//Define some variables for data and message
		final int PACKET_OVERHEAD = 3;
		byte[] dataAck = new byte[1];

		byte[] message = new byte[250];
		// The frame is the header, the payload and two checksum bytes: a 247-byte command, the
		// largest UartBslDriver builds, gives 250 and fills the buffer.
		int packetSize = messageSize + PACKET_OVERHEAD;
		message[0] = (byte) 0x80; // HEADER
		for(int i = 0; i < messageSize; i++){
			message[i + 1] = rawMessage[i];
		}
		
		ChecksumCalculator calc = new ChecksumCalculator(DeviceSeries.SERIES_1_2_4xx);
		calc.reset();
		// The checksum covers the header and the payload, messageSize + 1 bytes, and not its own
		// two slots.
		calc.update(message, messageSize + 1);

		message[packetSize - 2] = (byte) calc.getLowByte(); // checking byte low
		message[packetSize - 1] = (byte) calc.getHighByte(); // checking byte high

		port.sendBytes(message, 1); // HEADER
		dataAck = port.receiveBytes(1);
		if (dataAck[0] == (byte) 0x90) { // ACK
			port.sendBytes(message, packetSize);
		} else {
			throw new BslException(1038);
		}
	}

	final byte[] receiveCommand(final int maxDataSize) throws BslException {
		byte[] checksum = new byte[2];
		ChecksumCalculator calc = new ChecksumCalculator(DeviceSeries.SERIES_1_2_4xx);
		calc.reset();

		//Header byte
		byte[] header = port.receiveBytes(1);
		if(header[0] == (byte) 0xA0) { // BSL locked
			throw new BslException(1036);
		}
		if(header[0] != (byte) 0x80) {
			throw new BslException(1030);
		}
		calc.update(header, 1);
		// The second header byte is read only so it is counted in the checksum.
		calc.update(port.receiveBytes(1), 1);

		//Both length bytes must match
		byte[] lengths = port.receiveBytes(2);
		if(lengths[0] != lengths[1]) {
			throw new BslException(1039);
		}
		// Masking keeps lengths above 127 positive, so 0xF0 becomes 240.
		int dataLength = lengths[0] & 0xFF;
		if(dataLength > maxDataSize) {
			throw new BslException(1035);
		}
		calc.update(lengths, 2);

		byte[] data = port.receiveBytes(dataLength);
		checksum = port.receiveBytes(2);
		// The checksum arrives low byte first, so 0x34 then 0x12 gives 0x1234; a result of zero
		// from verify is treated as a mismatch.
		if(calc.verify(data, dataLength, (checksum[0] & 0xFF) + (checksum[1] << 8 & 0xFF00)) == 0) {
			throw new BslException(1031);
		}
		return data;
	}
}
