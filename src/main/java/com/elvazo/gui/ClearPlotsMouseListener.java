/*
 * Mouse handler for the clear-plots toolbar label. A press clears all plots through the device
 * manager. Hovering switches between the orange and grey icons from LiveDataPanel.plotIcons.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

final class ClearPlotsMouseListener extends MouseAdapter
{
	@Override
	public final void mousePressed(MouseEvent evt)
	{
		// Goes through the static LiveDataPanel.deviceManager, not through the ldp passed to the
		// constructor.
		LiveDataPanel.deviceManager.clearPlots();
	}
	
	@Override
	public final void mouseEntered(MouseEvent e)
	{
		JLabel item = (JLabel) e.getSource();
		item.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.CLEAR_PLOTS_ORANGE));
		item.setForeground(this.ldp.orangeColor);
	}
	
	@Override
	public final void mouseExited(MouseEvent e)
	{
		JLabel item = (JLabel) e.getSource();
		label.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.CLEAR_PLOTS_GREY));
		label.setForeground(Color.LIGHT_GRAY);
	}

	/**
	 * ldp supplies the hover colour, and label is the component whose icon and colour mouseExited
	 * restores.
	 */
	ClearPlotsMouseListener(LiveDataPanel ldp, JLabel label)
	{
		this.ldp = ldp;
		this.label = label;
	}

	LiveDataPanel ldp;
	JLabel label;
	
} // End of class ClearPlotsMouseListener
