/*
 * Groups a pair id with an array of COM port details; callers read ports[0] and ports[1].
 */
package com.elvazo.deviceEmulation;

import com.elvazo.driverUtilities.ComPortDetails;

public final class ComPortPair {		
	public Integer pairId;
	public ComPortDetails[] ports;
	
	
	public ComPortPair(Integer pairId, ComPortDetails[] ports) {
		this.pairId = pairId;
		this.ports = ports;
	}

}
