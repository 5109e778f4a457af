package com.elvazo.driverUtilities;

/**
 * Gives the action code under which a failed radio dongle job is reported.
 */
public final class SpanJobErrorCodes {

	private SpanJobErrorCodes() {
	}

	/**
	 * The action code of the job, or -1 when no job is given.
	 */
	public static int getErrorCode(SpanJobType jobType) {
		if (jobType == null) {
			return -1;
		}
		return jobType.actionCode;
	}
}
