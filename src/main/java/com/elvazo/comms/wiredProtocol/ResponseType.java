package com.elvazo.comms.wiredProtocol;

/**
 * The packet types a device answers with.
 */
public final class ResponseType {

	public static final AccessType DATA_RESPONSE = AccessType.DATA_RESPONSE;
	public static final AccessType ACK_RESPONSE = AccessType.ACK_RESPONSE;

	private ResponseType() {
	}
}
