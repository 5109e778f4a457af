/*
 * Mouse handler for the add-plot toolbar label. A press calls refreshPlotPanel on the panel.
 * Hovering swaps the orange and grey icons from LiveDataPanel.plotIcons and changes the text
 * colour.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

final class AddPlotMouseListener extends MouseAdapter
{
	@Override
	public final void mousePressed(MouseEvent evt)
	{
		_ldp.refreshPlotPanel();
	}

	@Override
	public final void mouseEntered(MouseEvent e)
	{
		JLabel item = (JLabel) e.getSource();
		item.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.ADD_PLOT_ORANGE));
		// Only the icon and text colour change here; unlike the 3D variant, the background is left
		// alone.
		item.setForeground(this._ldp.orangeColor);
	}

	@Override
	public final void mouseExited(MouseEvent evt)
	{
		JLabel toolbarItem = (JLabel) evt.getSource();
		toolbarItem.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.ADD_PLOT_GREY));
		toolbarItem.setForeground(Color.LIGHT_GRAY);
	}

	AddPlotMouseListener(LiveDataPanel ldp)
	{
		_ldp = ldp;
	}

	LiveDataPanel _ldp;
	
} // End of class AddPlotMouseListener
