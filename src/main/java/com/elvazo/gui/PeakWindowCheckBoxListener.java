package com.elvazo.gui;

import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.PlotFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * A box of the general plot options ("Grid On", "Axis Title On", "Scale On", "Legend On"): shows
 * or hides that part of every plot of the window as the box is ticked or cleared.
 */
final class PeakWindowCheckBoxListener implements ActionListener {
	private ApplicationSettingsDialog owner;

	PeakWindowCheckBoxListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		AbstractButton box = (AbstractButton) e.getSource();
		boolean on = box.isSelected();
		String option = box.getText();
		for (PlotPanel plots : MainWindow.getPlots()) {
			for (PlotFrame plot : plots.getPlotFrames()) {
				if (option.equals("Grid On")) {
					plot.setGridVisible(on);
				} else if (option.equals("Axis Title On")) {
					plot.setAxisTitleVisible(on);
				} else if (option.equals("Scale On")) {
					plot.setScaleVisible(on);
				} else if (option.equals("Legend On")) {
					plot.setLegendVisible(on);
				}
			}
		}
	}
}
