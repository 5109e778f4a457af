/*
 * Any mouse press on the component that has this listener opens the user guide through GuiUtils.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.consensys.common.GuiUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class UserGuideLinkMouseListener extends MouseAdapter {
	private GqHardwarePanel tab;
	
	UserGuideLinkMouseListener(GqHardwarePanel tab) {
		this.tab = tab;
	}
		@Override
		public final void mousePressed(MouseEvent arg0) {
			GuiUtils.openUserGuide();
		}
	}
