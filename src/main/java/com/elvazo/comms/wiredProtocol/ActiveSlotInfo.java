package com.elvazo.comms.wiredProtocol;

/**
 * The slot of a base whose device the base has connected to the host, and how: 2 with its SD card,
 * 1 without, 0 none (slot -1).
 */
public class ActiveSlotInfo {

	public int slot = -1;
	public int mode = 0;
}
