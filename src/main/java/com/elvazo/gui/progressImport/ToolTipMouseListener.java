/*
 * When the mouse enters, copies the owner panel's tooltip text onto the session tree table.
 */
package com.elvazo.gui.progressImport;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToolTipMouseListener extends MouseAdapter {

	private SessionMatchingPanel owner;

	ToolTipMouseListener(SessionMatchingPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseEntered(MouseEvent mouse) {
		this.owner.sessionTreeTable.setToolTipText(this.owner.getToolTipText());
	}
}
