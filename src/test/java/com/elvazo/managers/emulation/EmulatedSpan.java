package com.elvazo.managers.emulation;

import com.elvazo.driver.ieee802154.EmulatedShimmerDevice;

import stubs.bsl.PtyPair;

/**
 * Starts, for tests, the SPAN emulator ({@link ShimmerEmulator}) named SPAN01 on the device end of
 * a socat pseudo-terminal pair; the program's SPAN driver opens the pair's host end.
 */
public final class EmulatedSpan {

	private EmulatedSpan() {
	}

	/** Starts the SPAN emulator on the device end of the pair with the given emulated sensor assigned. */
	public static ShimmerEmulator start(PtyPair pair, EmulatedShimmerDevice sensor) {
		ShimmerEmulator emulator = new ShimmerEmulator();
		emulator.uniqueId = "emulator";
		emulator.address = "emulator";
		emulator.portName = pair.devicePort;
		emulator.secondaryPortName = pair.devicePort;
		emulator.deviceName = "SPAN01";
		emulator.assignDevice(sensor);
		emulator.connect();
		return emulator;
	}
}
