package com.elvazo.updater.model;

import java.util.concurrent.ExecutionException;

public final class UpdateException extends ExecutionException {
	/** error */
	public int errorCode;
	public int subCode;
	/** detail */
	public String detail = "";
	public String message = "";

	/**
	 * Create exception with the specified error code and sub-code
	 *
	 * @param errorCode thrown error code
	 * @param subCode more specific error code
	 */
	public UpdateException(int errorCode, int subCode) {
		this.errorCode = errorCode;
		this.subCode = subCode;
	}
}
