package com.elvazo.managers.queue;

import com.elvazo.comms.wiredProtocol.UartMessage;

/**
 * A packet a {@link SpanProtocol} received and keeps until a waiting instruction takes it as its
 * answer: the packet, and the instruction parsed from it (null for packets that carry none, such
 * as acknowledgements and register replies).
 */
final class PendingResponse {

	final UartMessage message;
	final Instruction instruction;

	/**
	 * @param protocol the protocol that received the packet
	 */
	PendingResponse(SpanProtocol protocol, UartMessage message, Instruction instruction) {
		this.message = message;
		this.instruction = instruction;
	}
}
