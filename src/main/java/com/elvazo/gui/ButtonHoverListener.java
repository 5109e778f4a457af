/*
 * Gives a license dialog button a hover highlight by switching its background between the light
 * and normal LicenseHelper orange. A press restores the normal colour and hides the dialog. If the
 * dialog's dirty flag is set, the press also goes on to showNoLicenseAndExit.
 */
package com.elvazo.gui;

import com.elvazo.licensing.LicenseHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

final class ButtonHoverListener extends MouseAdapter {
	private LicenseManagerDialog dialog;
	
	ButtonHoverListener(LicenseManagerDialog d){
		dialog = d;
	}
	
	  @Override
	  public final void mouseEntered(MouseEvent event)
	  {
		  // The cast means this listener only works on JButtons.
		  JButton b = (JButton) event.getSource();
		  b.setBackground(LicenseHelper.lightOrangeColor);
	  }

	  @Override
	  public final void mouseExited(MouseEvent event)
	  {
		  JButton b = (JButton) event.getSource();
		  b.setBackground(LicenseHelper.orangeColor);
	  }

	  @Override
	  public final void mousePressed(MouseEvent event)
	  {
		  JButton b = (JButton) event.getSource();
		  b.setBackground(LicenseHelper.orangeColor);
		  dialog.setVisible(false);
		  if (dialog.dirty)
			  LicenseManagerDialog.showNoLicenseAndExit();
	  }
}
