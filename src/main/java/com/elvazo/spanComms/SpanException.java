package com.elvazo.spanComms;

import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.core.ShimmerException;

/**
 * Error of the radio dongle (SPAN) link: a failure of its serial port, or a request it did not
 * answer as expected.
 */
public class SpanException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public String uniqueId = "";
	public String comPort = "";
	public int actionCode = -1;
	public int lowLevelCode = -1;
	public String errorMessage = "";
	public String errorDetail = "";

	/**
	 * Wraps a failure of the dongle's serial link.
	 */
	public SpanException(ShimmerCommException cause) {
		super(cause.getMessage(), cause);
		this.uniqueId = cause.uniqueId;
		this.comPort = cause.comPort;
		this.actionCode = cause.actionCode;
		this.lowLevelCode = cause.lowLevelCode;
		this.errorMessage = cause.errorMessage;
		this.errorDetail = cause.extraInfo;
	}

	public SpanException(String uniqueId, int actionCode, int lowLevelCode) {
		super(uniqueId + " - Action: (" + actionCode + "), LowLevelError: (" + lowLevelCode + ") "
				+ (ShimmerException.errorNames.containsKey(lowLevelCode) ? ShimmerException.errorNames.get(lowLevelCode) : "Unknown Error"));
		this.uniqueId = uniqueId;
		this.actionCode = actionCode;
		this.lowLevelCode = lowLevelCode;
		this.errorMessage = getMessage();
	}
}
