/*
 * Shows the progress label in an info dialog at the screen's top-left; the modal setVisible blocks
 * this thread until OK or close, then log reading stops and onTimerExpired runs.
 */
package com.elvazo.gui.gqTab;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class InfoDialogRunner implements Runnable
{
	private GQTestDialogBase dialog;

	@Override
	public final void run()
	{
		final JOptionPane optionPane = new JOptionPane(dialog.infoLabel, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
		final JDialog infoDialog = optionPane.createDialog(null, "Info");
		infoDialog.setLayout(new BorderLayout());
		infoDialog.setLocation(0, 0);
		infoDialog.setVisible(true);
		this.dialog.stopReading(false);
		this.dialog.onTimerExpired();
	}

	InfoDialogRunner(GQTestDialogBase dialog)
	{
		this.dialog = dialog;
	}
}
