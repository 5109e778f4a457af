/*
 * Handles events from the owner's capture line: a stop flushes buffered data, and a close sets the
 * owner's line reference to null.
 */
package com.elvazo.video;

import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

final class LineStateListener implements LineListener {

	private AudioLineSource owner;

	LineStateListener(AudioLineSource owner) {
		this.owner = owner;
	}

	@Override
	public void update(LineEvent event) {
		if (event.getType() == LineEvent.Type.STOP) {
			this.owner.line.flush();
		} else if (event.getType() == LineEvent.Type.CLOSE) {
			this.owner.line = null;
		}
	}

}
