/*
 * Forwards the OK button's action to the logging dialog's onContinue.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoggingDialogOkListener implements ActionListener
{
	private DialogNumberOfShimmerGQsLogging logging;

	@Override
	public final void actionPerformed(ActionEvent arg0)
	{
		logging.onContinue();
	}

	LoggingDialogOkListener(DialogNumberOfShimmerGQsLogging logging)
	{
		this.logging = logging;
	}
}
