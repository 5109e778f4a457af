package com.elvazo.bsl.bootstm32;

import jssc.SerialPort;

/**
 * Wrapper class for {@link jssc.SerialPort}.
 * <br>
 * It overrides couple methods and masks each of the returned bytes.
 *
 */
public final class SerialPortInputStream extends TimedSerialPortInputStream {

	/**
	 * Constructor
	 * 
	 * @param portName
	 * 			the serial port object
	 */
	public SerialPortInputStream(SerialPort portName) {
		super(portName);
	}
	
	/**
	 * Mask the byte read by the superclass with 0xFF
	 * 
	 * @return
	 * 			the byte as an unsigned value
	 */
	@Override
	public final int readUnsignedByte(int timeout) {
		return super.readUnsignedByte(timeout) & 0xFF;
	}
	
	/**
	 * Read into the buffer and mask each of the returned bytes with 0xFF
	 * 
	 * @return
	 * 			the number of bytes read
	 */
	@Override
	public final int read(byte[] buffer, int timeout, int offset){
		int len = super.read(buffer, timeout, offset);
		if (len > 0) {
			byte[] bitExtracted = new byte[len];
			for (int i = 0; i < len; i++) {
				bitExtracted[i] = (byte) (buffer[i] & 0xFF);
			}
			
			System.arraycopy(bitExtracted, 0, buffer, 0, len);
		}
		return len;
	}
	
}
