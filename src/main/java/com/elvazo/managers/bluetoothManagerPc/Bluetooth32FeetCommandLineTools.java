/*
 * Resolves the paths of two console executables, one that scans for Bluetooth devices and one that
 * pairs a device, and starts scans on a separate thread. The scan and pair threads read the
 * executable paths, logger and currentState from this object and report through its callback
 * messages.
 */
package com.elvazo.managers.bluetoothManagerPc;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AccessLevel;
import com.elvazo.driverUtilitiesClosed.AppUtils;

public class Bluetooth32FeetCommandLineTools extends CallbackHandler  {


	/**
	 * Static, so the PUBLIC override in the constructor changes it for every later instance.
	 */
	private static String basePath = "..\\..\\Shimmer-Advance-API\\ConsensysApi\\src\\main\\resources\\bluetooth32feetCommandLineTools\\";

	String scanExecutable = "32FeetConsoleScanApp.exe";
	String pairExecutable = "32FeetConsolePairApp.exe";

	public DebugLogger logger = new DebugLogger(this.getClass().getSimpleName(), true);
	
	public PairingState currentState;
	
	public Bluetooth32FeetCommandLineTools() {
		if(AppUtils.accessLevel == AccessLevel.PUBLIC) {
			basePath = AppConstants.BLUETOOTH_32FEET_TOOLS_PATH; 
		}
		
		// After construction these hold full paths, which the threads pass as a single command
		// argument.
		scanExecutable = basePath + scanExecutable;
		pairExecutable = basePath + pairExecutable;
	}
	
	public static void main(String[] args) {
		Bluetooth32FeetCommandLineTools athis = new Bluetooth32FeetCommandLineTools();

		// Runs the scan on the calling thread
		Bluetooth32FeetScanThread scanThread = new Bluetooth32FeetScanThread(athis);
		scanThread.run();
	}

	@Override
	protected void processMsgFromCallback(CallbackEnvelope arg0) {

	}

	public void startScan(){
		Bluetooth32FeetScanThread st = new Bluetooth32FeetScanThread(this);
		st.start();
	}

	/**
	 * True as soon as any argument contains a space; callers then wrap every argument in double
	 * quotes.
	 */
	public static boolean needsQuoting(String[] command) {
		for(String s: command) {
			if(s.contains(" ")) {
				return true;
			}
		}
		return false;
	}

}
