/*
 * Runnable that sets the owner dialog's vertical scroll bar back to value 0.
 */
package com.elvazo.gui;

final class ScrollToTopTask implements Runnable {
	private EventMarkerDialog owner;

	ScrollToTopTask(EventMarkerDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.scrollPane.getVerticalScrollBar().setValue(0);
	}
}
