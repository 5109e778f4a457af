package com.elvazo.comms.wiredProtocol;

import java.util.Arrays;

/**
 * A packet that arrived over the radio, as carried in a byte transfer
 * ({@link ComponentProperties#BYTE_TRANSFER}) after the destination (16 bits): the command code
 * and its payload.
 */
public class ReceivedPacket {

	public final byte command;
	public final byte[] payload;

	/**
	 * Reads the packet from a byte transfer body, which holds at least the destination and the
	 * command.
	 */
	public ReceivedPacket(byte[] body) {
		command = body[2];
		payload = Arrays.copyOfRange(body, 3, body.length);
	}
}
