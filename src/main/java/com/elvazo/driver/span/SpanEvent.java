package com.elvazo.driver.span;

/**
 * An event of a SPAN base station or of a sensor heard through it, which the driver sends to its
 * waiting handlers under the event's id: e.g. 20 a data sample, 21 a status, 26 an SD sync.
 */
public class SpanEvent {

	/** What the event is; the handlers read {@link #payload} according to it. */
	public final int id;

	/** What the event carries (a sample, the received bytes, a spectrum, a channel, a time). */
	public final Object payload;

	/** How often the sensor had to resend the message the event came from. */
	public int retryCount;

	public SpanEvent(int id, Object payload) {
		this.id = id;
		this.payload = payload;
	}
}
