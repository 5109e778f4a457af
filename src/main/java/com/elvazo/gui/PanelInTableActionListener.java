/*
 * Forwards action events to the PanelInTable's handler, but only when the source is that panel's
 * actionButton; events from any other component are ignored.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelInTableActionListener implements ActionListener
{
	public final void actionPerformed(ActionEvent evt)
	{
		Object obj = evt.getSource();
		// This is an identity comparison, so only that exact button instance triggers the handler.
		if(obj == _kitw.actionButton)
		{
			_kitw.handler.handle();
		}
	}
	
	PanelInTableActionListener(PanelInTable kitw)
	{
		_kitw = kitw;
	}

	PanelInTable _kitw;
	
} // End of class PanelInTableActionListener
