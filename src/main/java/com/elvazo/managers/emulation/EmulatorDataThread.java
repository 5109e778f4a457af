/*
 * The driver thread for the emulator. When its protocol is initialised, it creates a serial
 * connection on the device's secondary port at 230400 baud, wraps it in an EmulatorProtocol, and
 * registers that protocol through setWaitForData.
 */
package com.elvazo.managers.emulation;

import com.elvazo.serial.JsscSerialPort;
import com.elvazo.managers.queue.SpanDriver;

final class EmulatorDataThread extends SpanDriver {

	final ShimmerEmulator outer;
	
	EmulatorDataThread(ShimmerEmulator outer, ShimmerEmulator device) {
		super(device);
		this.outer = outer;
	}
	
	@Override
	public final void initProtocol(){
		
		JsscSerialPort conn = new JsscSerialPort(device.secondaryPortName, device.address, 230400);
		protocol = new EmulatorProtocol(
				this, device, this, 
				conn);
		this.setWaitForData(protocol);
	}

}
