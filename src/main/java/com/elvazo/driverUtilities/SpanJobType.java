package com.elvazo.driverUtilities;

/**
 * The jobs run on a radio dongle; a failed job is reported with the action code
 * {@link SpanJobErrorCodes#getErrorCode(SpanJobType)} gives for it.
 */
public enum SpanJobType {
	/** Setting the radio channel, group, device id and window size. */
	SET_RADIO_CONFIG(5101);

	/** The action code of the job in error reports. */
	final int actionCode;

	SpanJobType(int actionCode) {
		this.actionCode = actionCode;
	}
}
