/*
 * Logs a message when the license manager window starts closing. If the dialog's dirty flag is
 * set, it then calls showNoLicenseAndExit.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LicenseManagerCloseListener
	extends WindowAdapter
{
	private LicenseManagerDialog dialog;
	
	LicenseManagerCloseListener(LicenseManagerDialog d){
		dialog = d;
	}
	
	  @Override
	  public final void windowClosing(WindowEvent event)
	  {
	    LicenseManagerDialog.LOGGER.logMessage("closing...");
	    if (dialog.dirty) {
	    	LicenseManagerDialog.showNoLicenseAndExit();
	    }
	  }

}
