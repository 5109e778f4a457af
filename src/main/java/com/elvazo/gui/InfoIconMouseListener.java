/*
 * Makes an info icon label react to the mouse. Hovering switches between the dialog's orange and
 * grey icons. A press looks up a LicenseInfo in the dialog's alv map using the label's name and
 * shows its value in an information box.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

final class InfoIconMouseListener
	extends MouseAdapter
{
	private LicenseManagerDialog dialog;
	
	InfoIconMouseListener(LicenseManagerDialog d){
		dialog = d;
	}
	
	  @Override
	  public final void mouseEntered(MouseEvent event)
	  {
		  JLabel label = (JLabel) event.getSource();
		  label.setIcon(this.dialog.infoOrangeIcon);
	  }

	  @Override
	  public final void mouseExited(MouseEvent event)
	  {
		  JLabel label = (JLabel) event.getSource();
		  label.setIcon(this.dialog.infoGreyIcon);
	  }

	  @Override
	  public final void mousePressed(MouseEvent event)
	  {
		  JLabel label = (JLabel) event.getSource();
		  // The label's name is the lookup key, so each info label must be named after its alv
		  // entry.
		  LicenseInfo info = (LicenseInfo) this.dialog.alv.get(label.getName());
		  String message = info.getValue();
		  JOptionPane.showMessageDialog(null, message, "info", JOptionPane.INFORMATION_MESSAGE);
		  // This runs after the box is closed, because showMessageDialog blocks until then. The
		  // icon is then set back to grey.
		  label.setIcon(this.dialog.infoGreyIcon);
	  }

}
