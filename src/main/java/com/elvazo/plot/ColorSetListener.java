/*
 * Handles the Set button of a ColorSetPanel: it reads the colour shown in the panel's swatch label
 * and applies it according to the name the panel was built with.
 */
package com.elvazo.plot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorSetListener implements ActionListener {
	private PlotFrame owner;
	private String name;
	private ColorSetPanel panel;
	
	ColorSetListener(ColorSetPanel panel, PlotFrame owner, String name) {
		this.panel = panel;
		this.owner = owner;
		this.name = name;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		// Only red, green and blue are taken from the swatch; its alpha is dropped.
		int[] colour = new int[] {
				panel.valueLabel.getBackground().getRed(),
				panel.valueLabel.getBackground().getGreen(),
				panel.valueLabel.getBackground().getBlue()};
		if (name.equals("Axis Color")) {
			// The axis colour is not changed from here
		} else if (name.equals("Plot Color")) {
			// Plot Color paints both the frame and the chart background with the same colour.
			panel.owner.frame.setBackground(panel.valueLabel.getBackground());
			panel.owner.chart.setBackground(panel.valueLabel.getBackground());
		} else if (name.equals("All Plot Channels")) {
			// For "All Plot Channels" the controller's overload without a series name gets the RGB
			// values.
			panel.owner.plotController.setColor(colour);
		} else if (name != null) {
			panel.owner.plotController.setColor(name, colour);
		}
	}

}
