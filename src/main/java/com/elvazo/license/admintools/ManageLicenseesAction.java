package com.elvazo.license.admintools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the licensee table frame. That frame exits the whole application when closed.
 */
final class ManageLicenseesAction implements ActionListener
{
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Show a frame containing the Licensee table
		LicenseeTableGUI_DEPRECATED.showFrame();
	}
}
