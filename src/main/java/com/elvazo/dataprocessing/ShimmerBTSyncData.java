/*
 * A callback handler with no behaviour of its own: it creates a "ShimmerSyncData" DebugLogger when
 * the class loads and ignores incoming messages.
 */
package com.elvazo.dataprocessing;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilities.DebugLogger;

public class ShimmerBTSyncData extends CallbackHandler {

	static {
		new DebugLogger("ShimmerSyncData", true);
	}
		
	public static void main(String[] args) {
		
	}
	
	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
		
		
	}
	
	

}
