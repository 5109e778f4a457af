package com.elvazo.bsl.bootstm32;

import java.io.IOException;
import java.io.OutputStream;

import jssc.SerialPort;
import jssc.SerialPortException;

/**
 * Bridge {@link OutputStream} and {@link SerialPort}. {@link OutputStream}
 * is used for convenient output.
 */
public final class SerialPortOutputStream extends OutputStream {
	
	/** The serial port object */
	private SerialPort port;
	
	/**
	 * Constructor
	 * 
	 * @param port
	 * 			the serial port object
	 */
	public SerialPortOutputStream(SerialPort port) {
		this.port = port;
	}

	/**
	 * Write to serial port
	 * 
	 * @param b
	 * 			the integer to write
	 * 
	 * @throws IOException
	 * 			JSSC exception wrapped by IOException
	 */
	@Override
	public final void write(int b) throws IOException {
		try {
			port.writeInt(b);
		} catch (SerialPortException e) {
			throw new IOException(e);
		}
	}
	
	/**
	 * Write to serial port
	 * 
	 * @param b
	 * 			the byte array to write
	 * 
	 * @throws IOException
	 * 			JSSC exception wrapped by IOException
	 */
	@Override
	public final void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}
	
	/**
	 * Write to serial port
	 * 
	 * @param b
	 * 			the byte array to write
	 * @param off
	 * 			where to start writing
	 * @param len
	 * 			number of bytes to write
	 * 
	 * @throws IOException
	 * 			JSSC exception wrapped by IOException
	 */
	@Override
	public final void write(byte[] b, int off, int len) throws IOException {
		// Copy the requested subarray so that only those bytes are written
		byte[] tmp = new byte[len];
		System.arraycopy(b, off, tmp, 0, len);
		
		try {
			port.writeBytes(tmp);
		} catch (SerialPortException e) {
			throw new IOException(e);
		}
	}
	
}
