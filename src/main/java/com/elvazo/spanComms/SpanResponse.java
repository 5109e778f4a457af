package com.elvazo.spanComms;

import com.elvazo.comms.wiredProtocol.UartMessage;

/**
 * The packet a SPAN answered an instruction with: its type byte, the component and property it
 * names, its body and when it arrived.
 */
public class SpanResponse {

	public final long timestamp;
	public final byte type;
	public final byte address;
	public final byte subAddress;
	public final byte[] body;

	public SpanResponse(UartMessage message) {
		this.timestamp = message.timestamp;
		this.type = message.type;
		this.address = message.address;
		this.subAddress = message.subAddress;
		this.body = message.body;
	}
}
