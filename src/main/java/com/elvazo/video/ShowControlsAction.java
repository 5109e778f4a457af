/*
 * Switch handler that shows the video window's controls when active is true and hides them when it
 * is false, reaching the window through its menu listener.
 */
package com.elvazo.video;

import com.elvazo.gui.components.Switchable;

final class ShowControlsAction extends Switchable {
	
	/* (non-Javadoc)
	 * @see com.elvazo.gui.components.Switchable#setActive(boolean)
	 */
	public final void setActive(boolean active) {
		parent.videoFrame.setOptionsVisible(active);
	}

	/**
	 * @param parent
	 */
	ShowControlsAction(ControlsMenuMouseListener parent) {
		super();
		this.parent = parent;
	}
	private ControlsMenuMouseListener parent;
}
