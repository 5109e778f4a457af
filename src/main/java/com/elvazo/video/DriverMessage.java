package com.elvazo.video;

import com.elvazo.driver.CallbackEnvelope;

public final class DriverMessage extends CallbackEnvelope {
	public String text = "";
	private String detail = "";

	private DriverMessage(int msg, Object o) {
		super(msg, o);
	}

	public DriverMessage(int msg) {
		super(10005); // always uses message id 10005, the argument is ignored
	}

	/**
	 * Sets the text after the private constructor passes msg and o on to CallbackEnvelope.
	 */
	public DriverMessage(int msg, String text, Object o) {
		this(msg, o);

		this.text = text;
	}
}
