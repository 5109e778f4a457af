/*
 * Toolbar label handler for auto-creating plots. While no device is streaming, a press opens a
 * popup with three grouping choices, and each choice sets the panel's plotMode and rebuilds the
 * plots. While streaming, an information dialog is shown instead. Hovering swaps the
 * plot-per-channel icon between orange and grey.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

final class PlotMenuMouseListener extends MouseAdapter {

	PlotMenuMouseListener(LiveDataPanel ldp, boolean isFromDockedPlotToolbar)
	{
		_ldp = ldp;
		this.isFromDockedPlotToolbar = isFromDockedPlotToolbar;
	}

	@Override
	public final void mousePressed(MouseEvent e) 
	{
	    JLabel item = (JLabel) e.getSource();

	    // Checked at press time, so the menu is refused for as long as any device is streaming.
	    if (!_ldp.hasStreamingDevices()) {
	        // A new popup and new item listeners are built on every press, so no menu state
	        // carries over between presses.
	        JPopupMenu popupMenu = new JPopupMenu();

	        JMenuItem menuItem1 = new JMenuItem("Plot per Device and Sensor");
	        // Each item listener holds this object and reads the panel from its _ldp field, so
	        // _ldp must stay visible within the package.
	        menuItem1.addMouseListener(new PerDeviceSensorPlotListener(PlotMenuMouseListener.this));
	        popupMenu.add(menuItem1);

	        JMenuItem menuItem2 = new JMenuItem("Plot per Sensor");
	        menuItem2.addMouseListener(new PerSensorPlotListener(PlotMenuMouseListener.this));
	        popupMenu.add(menuItem2);

	        JMenuItem menuItem3 = new JMenuItem("Plot per Channel");
	        menuItem3.addMouseListener(new PerChannelPlotListener(PlotMenuMouseListener.this));
	        popupMenu.add(menuItem3);

	        // Opens at the label's left edge, 30 pixels below its top.
	        popupMenu.show((JComponent) e.getSource(), 0, 30);
	    } else {
	        // A null parent places the message dialog in the default frame, centred on screen,
	        // rather than over the label.
	        JOptionPane.showMessageDialog(null, "Please stop streaming data before trying to auto create plots!", "Info",
	                JOptionPane.INFORMATION_MESSAGE);
	    }
	}

	@Override
	public final void mouseEntered(MouseEvent e)
	{
		JLabel item = (JLabel) e.getSource();
		item.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.PLOT_PER_CHANNEL_ORANGE));
		// Light grey fill only on the docked plot toolbar; null lets the label take its parent's
		// colour.
		item.setBackground(isFromDockedPlotToolbar? new Color(245, 245, 245):null);
	}

	@Override
	public final void mouseExited(MouseEvent e)
	{
		JLabel item = (JLabel) e.getSource();
		item.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.PLOT_PER_CHANNEL_GREY));
		item.setBackground(null);
	}

	final LiveDataPanel _ldp;
	private boolean isFromDockedPlotToolbar;

} // End of class PlotMenuMouseListener
