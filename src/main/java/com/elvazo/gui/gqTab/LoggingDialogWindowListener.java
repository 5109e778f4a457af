/*
 * Lets the logging dialog's window close through onContinue only while its countdown button is
 * enabled; otherwise the window stays open and a warning is shown.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

final class LoggingDialogWindowListener extends WindowAdapter
{
	private DialogNumberOfShimmerGQsLogging logging;

	@Override
	public final void windowClosing(WindowEvent arg0)
	{
		if (logging.countdownButton.isEnabled())
		{
			logging.onContinue();
		}
		else
		{
			JOptionPane.showMessageDialog(null, "Closing this dialog is not supported while the button timer is still running.\n\nEnsure the NeuroLynQ sensors listed to stop recording to SD card are:\n(1) Powered ON\n(2) Within range of the Span", "Warning", JOptionPane.WARNING_MESSAGE);
		}
	}

	LoggingDialogWindowListener(DialogNumberOfShimmerGQsLogging logging)
	{
		super();
		this.logging = logging;
	}
}
