/*
 * Selection listener for the deprecated licensee table. It returns early while a selection is
 * still adjusting and takes no further action once the selection settles.
 */
package com.elvazo.license.admintools;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class DeprecatedSelectionListener implements ListSelectionListener
{
	private LicenseeTableGUI_DEPRECATED gui;

	DeprecatedSelectionListener(LicenseeTableGUI_DEPRECATED gui)
	{
		this.gui = gui;
	}
	
	public final void valueChanged(ListSelectionEvent event)
	{
		//Ignore events while the selection is still adjusting
		if(event.getValueIsAdjusting()){
			return;
		}
		
	}
}
