/*
 * Abstract contract for a bootloader driver: block writes to an address, version read, password,
 * mass erase, debug control and access to its serial link, plus shared version and debug fields.
 */
package com.elvazo.bsl.msp430;

import com.elvazo.bsl.BslException;

public abstract class BslDriver {

	public abstract void sendData(byte[] data,int address, int size) throws BslException;
	public abstract void readVersion() throws BslException;
	public abstract void sendRxPassword() throws BslException;
	public abstract void massErase() throws BslException;
	public abstract void setDebug(boolean debugEnabled);
	public abstract SerialLink getSerialPort();

	//Global Data
	public String version = ""; //BSL Version
	public boolean debugEnabled = false;
	

}
