package com.elvazo.gui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

final class DialogFocusListener implements WindowFocusListener{
	private NotificationDialog dialog;

	/**
	 * Constructor to set owner {@code NotificationDialog} to which this
	 * {@link WindowFocusListener} is implemented.
	 * 
	 * @param dialog
	 *            the owner {@code NotificationDialog}
	 */
	DialogFocusListener(NotificationDialog dialog){
		this.dialog=dialog;
	}

	/**
	 * Any focus loss hides the dialog rather than disposing it, so it can be shown again. It also
	 * marks the static dismissed flag.
	 */
	public final void windowLostFocus(WindowEvent winEvt){
		NotificationDialog.mainWindow.onNotificationsClosed();
		NotificationDialog.dismissed=true;
		dialog.setVisible(false);
	}

	public final void windowGainedFocus(WindowEvent winEvt){}
}
