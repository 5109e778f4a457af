package com.elvazo.driver.commands;

import com.elvazo.driver.span.SpanEvent;

/**
 * A change of the logging status that the driver announces to its handlers, with the time it
 * took effect in milliseconds since the epoch.
 */
public class StatusMessage extends SpanEvent {

	public StatusMessage(int id, Long timestamp) {
		super(id, timestamp);
	}
}
