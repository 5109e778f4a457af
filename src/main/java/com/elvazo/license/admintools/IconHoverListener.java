/*
 * Mouse listener for one button. When the pointer leaves, it resets the button's icon to the
 * launcher's refresh icon. Entering only casts the event source and changes nothing.
 */
package com.elvazo.license.admintools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

final class IconHoverListener extends MouseAdapter
{
	private JButton button;
	private LauncherConsensysPROLicensingAdmin admin;

	IconHoverListener(LauncherConsensysPROLicensingAdmin admin, JButton button)
	{
		this.admin = admin;
		this.button = button;
	}

	public final void mouseEntered(MouseEvent e)
	{
		JButton toolLabel = (JButton)e.getSource();
	}

	public final void mouseExited(MouseEvent e)
	{
		JButton toolLabel = (JButton)e.getSource();
		
		button.setIcon(new ImageIcon(LauncherConsensysPROLicensingAdmin.refreshIcon));
	}
}
