package com.elvazo.bsl.bootstm32;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jssc.SerialPort;
import jssc.SerialPortException;

public class BootSerialPort {
	private SerialPort port;
	private SerialPortInputStream input;
	private OutputStream output;
	
	/**
	 * Open the serial port with the specified baud rate, 8 data bits, 1 stop bit,
	 * and even parity.
	 * 
	 * @param portName
	 * 			the name of the serial port
	 * @param baudRate
	 * 			the baud rate
	 * 
	 */
	public final void open(String portName, int baudRate) throws SerialPortException {
		// Connect the serial port object
		port = new SerialPort(portName);
		port.openPort();
		port.setParams(
				baudRate,
                SerialPort.DATABITS_8,
                SerialPort.STOPBITS_1,
                SerialPort.PARITY_EVEN ,
                true,
                false);

		port.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
 
		input = new SerialPortInputStream(port);
		output = new BufferedOutputStream(new SerialPortOutputStream(port));
	}
	
	/**
	 * Close the serial port and the associated I/O stream objects 
	 */
	public final void close() throws IOException {
		
		// Close the I/O streams
		if (input != null) {
			input.close();
		}
		if (output != null) {
			output.close();
		}
		
		// Close the serial port
		try {
			if (port != null && port.isOpened()) {
				port.closePort();
			}
		} catch (SerialPortException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Get the input stream object
	 * 
	 * @return
	 * 			input stream
	 */
	public final InputStream getInputStream() {
		return input;
	}
	
	/**
	 * Get the output stream object
	 * 
	 * @return
	 * 			output stream
	 */
	public final OutputStream getOutputStream() {
		return output;
	}
	
	/**
	 * Enter UART boot loader backchannel mode.
	 * <br>
	 * By default
	 * <pre>
	 * TRUE - Low
	 * FALSE - High
	 * </pre>
	 * 
	 */
	public final void enterBslMode() {
		System.out.println("Entering BSL mode");
		
		try {
			// Pre-setting the control pins
			port.setRTS(false);	// High
			sleep(1000);
			port.setDTR(true);	// Low
			sleep(1000);
			
			// Trigger reset
			port.setDTR(false);
			sleep(1000);
		} catch (SerialPortException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Exit UART boot loader backchannel mode.
	 * <br>
	 * By default
	 * <pre>
	 * TRUE - Low
	 * FALSE - High
	 * </pre>
	 * 
	 */
	public final void exitBslMode() {
		System.out.println("Exiting BSL mode");
		
		try {
			// Pre-setting the control
			port.setRTS(true);
			sleep(50);
			port.setDTR(true);
			sleep(50);
			
			// Trigger reset
			port.setDTR(false);
			sleep(100);
		} catch (SerialPortException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sleep for waiting control pin changes.
	 * 
	 * @param millisec
	 * 			the sleep time in milliseconds
	 * 
	 */
	private static void sleep(long millisec) {
		try {
			Thread.sleep(millisec);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Toggles the DTR and RTS lines of a port four times.
	 */
	public static void main(String[] args) throws SerialPortException, IOException {
		BootSerialPort port = new BootSerialPort();
		
		port.open("", 115200);
		
		for (int i = 0; i < 4; i++) {
			try {
				System.out.println("Loop" + i);
				
				// Pre-setting the control
				port.port.setDTR(true);
				port.port.setRTS(true);
				System.out.println("TRUE for " + 3 + " seconds...");
				sleep(3000);
				
				port.port.setDTR(false);
				port.port.setRTS(false);
				System.out.println("FALSE for " + 1 + " seconds...");
				sleep(1000);
				
			} catch (SerialPortException e) {
				e.printStackTrace();
			}
			
		}
		
		System.out.println("Floop, out of Loop.");
		
		port.close();
	}
	
}
