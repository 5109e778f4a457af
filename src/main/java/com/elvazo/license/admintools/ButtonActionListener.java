/*
 * Forwards any action event to the admin's reload method and ignores the event's details.
 */
package com.elvazo.license.admintools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener implements ActionListener{
	private LauncherConsensysPROLicensingAdmin admin;

	ButtonActionListener(LauncherConsensysPROLicensingAdmin admin)
	{
		
		this.admin = admin;
	}
	
	public void actionPerformed(ActionEvent e){		
		admin.reload();
	}
}
