package com.elvazo.gui.gqTab;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.gsr.baseline.GsrBaselineAlgorithm;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.PlotPopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JOptionPane;

/**
 * The "Set GSR baseline" button of the visualisation panel: every sensor's GSR baseline is taken
 * over the last baseline window of its data. Once one is set the baseline can be applied; while
 * it is applied, the new baseline takes effect at once.
 */
final class BaselineButtonActionListener implements ActionListener {

	private final VisualisationPanel owner;

	BaselineButtonActionListener(VisualisationPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		VisualisationPanel.logger.logEvent("EVENT BUTTON PRESSED: SET GSR BASELINE");
		int window = PlotPopupMenu.baselineWindow;
		owner.setGsrWindow(window);
		boolean baselineSet = false;
		for (ShimmerDevice shimmerDevice : (Collection<ShimmerDevice>) MainWindow.getShimmerDevices().values()) {
			for (Algorithm algorithm : shimmerDevice.getAlgorithms().values()) {
				if (algorithm instanceof GsrBaselineAlgorithm && ((GsrBaselineAlgorithm) algorithm).setBaseline()) {
					baselineSet = true;
				}
			}
		}
		if (baselineSet) {
			VisualisationPanel.plotsEnabled = true;
			if (owner.applyBaselineCheckBox.isSelected()) {
				owner.applyGsrBaselineSetting();
			}
		} else {
			JOptionPane.showMessageDialog(null,
					"No GSR data was received in the last " + window + " seconds!\n\nPlease stream data from the Shimmers before setting the GSR baseline.",
					"GSR baseline not set!", JOptionPane.WARNING_MESSAGE);
		}
	}
}
