/*
 * Any mouse press on the component that has this listener opens the FTDI VCP driver download page
 * in the system browser through AppUtils.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DriverLinkMouseListener extends MouseAdapter {
	private GqHardwarePanel tab;
	
	DriverLinkMouseListener(GqHardwarePanel tab) {
		this.tab = tab;
	}

		@Override
		public final void mousePressed(MouseEvent me) {
			AppUtils.openInBrowser("http://www.ftdichip.com/Drivers/VCP.htm");
		}
	}
