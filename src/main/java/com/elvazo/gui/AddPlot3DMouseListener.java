/*
 * Handles mouse events on a toolbar label for 3D plots. A press asks the panel's plotPanelManager
 * to create a 3D plot, passing true. Entering and leaving swap the label between the orange and
 * grey icons from LiveDataPanel.plotIcons and change its text colour.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Add-3D-plot label. Pressing opens the 3D plot; hovering shows orange styling.
 */
final class AddPlot3DMouseListener extends MouseAdapter
{
	@Override
	public final void mousePressed(MouseEvent evt)
	{
		ldp.plotPanelManager.create3DPlot(true);
	}

	@Override
	public final void mouseEntered(MouseEvent e)
	{
		JLabel item = (JLabel) e.getSource();
		item.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.ADD_PLOT_3D_ORANGE));
		item.setForeground(this.ldp.orangeColor);
		// The light grey fill is used only when the label belongs to the docked plot toolbar;
		// otherwise null makes it inherit its parent's colour.
		item.setBackground(isFromDockedPlotToolbar? new Color(245, 245, 245):null);
	}

	@Override
	public final void mouseExited(MouseEvent evt)
	{
		JLabel toolbarItem = (JLabel) evt.getSource();
		toolbarItem.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.ADD_PLOT_3D_GREY));
		toolbarItem.setForeground(Color.LIGHT_GRAY);
		// Always clears the background, which undoes the docked-toolbar fill set in mouseEntered.
		toolbarItem.setBackground(null);
	}

	AddPlot3DMouseListener(LiveDataPanel ldp, boolean isFromDockedPlotToolbar)
	{
		this.ldp = ldp;
		this.isFromDockedPlotToolbar = isFromDockedPlotToolbar;
	}

	LiveDataPanel ldp;
	private boolean isFromDockedPlotToolbar;
	
} // End of class AddPlot3DMouseListener
