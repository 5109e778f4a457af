package com.elvazo.bsl;

import com.elvazo.core.ShimmerException;

/**
 * Error of the bootloader link. The code names what went wrong ({@link ShimmerException#errorNames});
 * details and further information are filled in by the thrower where it has them.
 */
public class BslException extends Exception {

	private static final long serialVersionUID = 1L;

	public int errorCode;
	public String errorDetails = "";
	public String additionalInfo = "";

	public BslException(int errorCode) {
		super(describe(errorCode));
		this.errorCode = errorCode;
	}

	private static String describe(int errorCode) {
		String name = ShimmerException.errorNames.get(errorCode);
		return "BSL error " + errorCode + (name == null ? "" : ": " + name);
	}
}
