/*
 * Adds or removes a chart channel in a ShimmerPlotFrame when its check box is clicked. The box's
 * name holds its index into the frame's channelNames. Selecting the box adds that channel to the
 * chart, and clearing it removes the channel.
 */
package com.elvazo.managers.grpc.neurolynqservice.example;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

final class PlotCheckBoxListener implements ActionListener {
	private ShimmerPlotFrame frame;

	PlotCheckBoxListener(ShimmerPlotFrame window) {
		frame = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		boolean isClicked = ((AbstractButton) e.getSource()).getModel().isSelected();
		int i = Integer.parseInt(((AbstractButton) e.getSource()).getName());

		if(frame.checkBoxes[i].isSelected()) {
			try {
				frame.chartManager.addChannel((String[]) frame.channelNames.get(i), frame.chart);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			if (!frame.checkBoxes[i].isSelected() ) {
				frame.chartManager.removeChannel((String[]) frame.channelNames.get(i));
			}
		}

	}
}
