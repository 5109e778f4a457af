package com.elvazo.driverUtilitiesClosed;

import java.io.Serializable;

/**
 * One row of an error report: the action that failed, the low-level error and further
 * information.
 */
public class ResultRow implements Serializable {

	private static final long serialVersionUID = 1L;

	public String action = "";
	public String lowLevelError = "";
	public String furtherInfo = "";
}
