/*
 * Mouse listener that shows the hand cursor while the pointer is over a component and restores the
 * default cursor when it leaves.
 */
package com.elvazo.driverUtilitiesClosed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class HandCursorListener extends MouseAdapter {

	HandCursorListener(){}
	
	@Override
	public final void mouseEntered(MouseEvent event) {
		AppUtils.setHandCursor(false, event.getComponent());
	}
	@Override
	public final void mouseExited(MouseEvent event) {
		AppUtils.setHandCursor(true, event.getComponent());	
	}
}
