/*
 * Selection listener for the admin view. It returns early while a selection is still adjusting and
 * takes no further action once it settles.
 */
package com.elvazo.license.admintools;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ListSelectionNoOpListener implements ListSelectionListener{
	private LauncherConsensysPROLicensingAdmin admin;

	ListSelectionNoOpListener(LauncherConsensysPROLicensingAdmin admin){
		this.admin = admin;
	}
	
	@Override
	public final void valueChanged(ListSelectionEvent e) {
		//Ignore events while the selection is still adjusting
		if(e.getValueIsAdjusting()){
			return;
		}		
	}
}
