package com.elvazo.managers.grpc.neurolynqservice.example;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * One instance per check box, all sharing one frame. The box's name holds its channel index.
 */
final class PlotCheckBoxListener implements ActionListener {
	private ShimmerPlotFrame w;

	PlotCheckBoxListener(ShimmerPlotFrame window) {
		w = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		boolean isClicked = ((AbstractButton) e.getSource()).getModel().isSelected();
		// The name must be the numeric index set by ShimmerPlotFrame, or parseInt throws.
		int i = Integer.parseInt(((AbstractButton) e.getSource()).getName());

		// Checking a box adds its channel to the chart. Unchecking removes it.
		if(w.checkBoxes[i].isSelected()) {
			try {
				w.chartManager.addChannel((String[]) w.channelNames.get(i), w.chart);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			if (!w.checkBoxes[i].isSelected() ) {
				w.chartManager.removeChannel((String[]) w.channelNames.get(i));
			}
		}

	}
}
