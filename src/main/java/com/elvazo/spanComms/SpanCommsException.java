package com.elvazo.spanComms;

import com.elvazo.comms.wiredProtocol.ShimmerCommException;

/**
 * A failure of the serial link to the radio dongle while a request was sent or read.
 */
public class SpanCommsException extends SpanException {

	private static final long serialVersionUID = 1L;

	public SpanCommsException(ShimmerCommException cause) {
		super(cause);
	}
}
