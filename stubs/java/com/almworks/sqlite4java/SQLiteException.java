/*
 * Stands in for com.almworks.sqlite4java.SQLiteException of the sqlite4java library
 * (com.almworks.sqlite4java:sqlite4java, on Maven Central). The project's code catches and rethrows
 * this exception without declaring it, so it is written here as an unchecked exception with the
 * library's constructors and accessors; being on the build's own classes it comes ahead of the
 * library jar, and the library's own subclasses (busy, interrupted) extend it at run time.
 */
package com.almworks.sqlite4java;

/**
 * An SQLite error with its result code; the message reads "[code] text", as the library's does.
 */
public class SQLiteException extends RuntimeException {

	private final int errorCode;

	public SQLiteException(int errorCode, String errorMessage) {
		this(errorCode, errorMessage, null);
	}

	public SQLiteException(int errorCode, String errorMessage, Throwable cause) {
		super("[" + errorCode + "] " + (errorMessage == null ? "sqlite error" : errorMessage), cause);
		this.errorCode = errorCode;
	}

	/**
	 * The full (extended) SQLite result code.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * The primary result code: the low byte of the extended code.
	 */
	public int getBaseErrorCode() {
		return errorCode == -1 ? -1 : errorCode & 0xFF;
	}
}
