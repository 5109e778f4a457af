/*
 * Runs a whole firmware load inside the constructor. It builds an MSPBSL_Main loader for the given
 * port and baud rate, attaches it to this handler, turns on debug, then loads the file. Any
 * ShimmerCommException is reported through the dock logger and not rethrown.
 */
package com.elvazo.bsl.msp430;

import com.elvazo.bsl.FirmwareLoader;
import com.elvazo.bsl.BslConfig;
import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.managers.serial.DockUtil;
import com.elvazo.managers.serial.GpioModeOptions;

import java.util.Arrays;
import java.util.Map;

public final class BslLoaderThread extends CallbackHandler {
	
	private DockUtil logger = new DockUtil("MspBsl", true);
	
	static {
		// Touch the shared maps so that their classes are initialised
		Arrays.asList(new Map[]{GpioModeOptions.comboMap, BslConfig.configMap});
	}

	
	public BslLoaderThread(String comPort, String fwPath, int baudRate) {
		this.setThreadName(this.getClass().getSimpleName());

		// Open Comms
		FirmwareLoader msp430Bsl = new MSPBSL_Main(baudRate, true, true, true, true, true, true, true, false, true, comPort);
		this.setWaitForData(msp430Bsl);
		//Enable debug
		msp430Bsl.setDebug(true);
		
		try {
			// Passing null skips the InfoMem write step inside the loader.
			msp430Bsl.loadFirmware(fwPath, "localAcme.01", null);
		} catch (ShimmerCommException e) {
			logger.reportDockError(e);
		}
	}


	@Override
	protected final void processMsgFromCallback(CallbackEnvelope threadMsg) {
		int msgType = threadMsg.msgId;
	}
}
