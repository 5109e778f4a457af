package com.elvazo.driver;

/**
 * The envelope that a {@link CallbackHandler} passes to the handlers waiting for its data: a
 * message id, which tells the receiver how to read the payload, and the payload itself.
 */
public class CallbackEnvelope {

	/** Message id; the receiver reads {@link #payload} according to it. */
	public final int msgId;

	/** What the message carries, or null for a bare notification. */
	public Object payload;

	public CallbackEnvelope(int msgId) {
		this(msgId, null);
	}

	public CallbackEnvelope(int msgId, Object payload) {
		this.msgId = msgId;
		this.payload = payload;
	}
}
