package com.elvazo.driverUtilitiesClosed;

/**
 * An entry in the log of a progress task; report panels show it as a {@link ResultRow}.
 */
public class LogEntry extends ResultRow {

	private static final long serialVersionUID = 1L;
}
