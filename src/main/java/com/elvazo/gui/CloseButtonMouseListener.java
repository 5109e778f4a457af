/*
 * Underlines the close button's text while the pointer is over it and removes the underline when
 * the pointer leaves or the button is clicked. Each change reads the current font's attribute map,
 * edits the UNDERLINE entry and applies a font derived from it. A click also marks the main
 * window's notifications as dismissed, notifies the main window and disposes the owning dialog.
 */
package com.elvazo.gui;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JButton;

final class CloseButtonMouseListener extends MouseAdapter{
	private JButton closeButton;
	private NotificationDialog dialog;
	CloseButtonMouseListener(NotificationDialog dialog,JButton closeButton){
		this.dialog=dialog;
		this.closeButton=closeButton;
	}

	@Override
	public final void mouseEntered(MouseEvent evt){
		Font f=closeButton.getFont();
		Map attributes=f.getAttributes();
		attributes.put(TextAttribute.UNDERLINE,TextAttribute.UNDERLINE_ON);
		closeButton.setFont(f.deriveFont(attributes));
	}

	@Override
	public final void mouseExited(MouseEvent evt){
		Font f=closeButton.getFont();
		Map attributes=f.getAttributes();
		// -1 is the font's no-underline value, so this replaces UNDERLINE_ON and the derived font
		// draws plain text.
		attributes.put(TextAttribute.UNDERLINE,-1);
		closeButton.setFont(f.deriveFont(attributes));
	}

	@Override
	public final void mouseClicked(MouseEvent evt){
		// The dismissed flag is set before onNotificationsClosed runs, so the main window's
		// handler already sees it.
		NotificationDialog.mainWindow.notificationsDismissed=true;
		NotificationDialog.mainWindow.onNotificationsClosed();
		Font f=closeButton.getFont();
		Map attributes=f.getAttributes();
		attributes.put(TextAttribute.UNDERLINE,-1);
		closeButton.setFont(f.deriveFont(attributes));

		dialog.dispose();
	}
}
