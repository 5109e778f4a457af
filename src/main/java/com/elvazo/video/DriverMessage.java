package com.elvazo.video;

import com.elvazo.driver.CallbackMessage2;

public final class DriverMessage extends CallbackMessage2 {
	public String text = "";
	private String detail = "";

	private DriverMessage(int msg, Object o) {
		super(msg, o);
	}

	public DriverMessage(int msg) {
		super(10005); // always uses message id 10005, the argument is ignored
	}

	/**
	 * Sets the text after the private constructor passes msg and o on to CallbackMessage2.
	 */
	public DriverMessage(int msg, String text, Object o) {
		this(msg, o);

		this.text = text;
	}
}
