/*
 * Turns a time-window menu choice into seconds and applies it. It sets the plot size, then updates
 * the live controller and plot manager or, outside live mode, the active plot panel. Finally it
 * mirrors the value in the settings combo and saves the settings.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.plot.PlotFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class TimeWindowMenuListener extends MouseAdapter {
	private PlotPopupMenu owner;
	
	TimeWindowMenuListener(PlotPopupMenu popup) {
		this.owner = popup;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		String s = ((JMenuItem) e.getComponent()).getText();
		s = PlotFrame.formatName(s);
		double v;
		// Minutes are converted to seconds: "2 min" gives 2 × 60 = 120, while "30 s" gives 30.
		if (s.contains(" min")) {
			s = s.replace(" min", "");
			v = Double.parseDouble(s) * 60; // conversion factor
		} else {
			s = s.replace(" s", "");
			v = Double.parseDouble(s);
		}
		// The plot size and the combo both take the value cut to an int, so 1.5 seconds becomes 1.
		PlotFrame.setPlotSize((int) v);
		MainWindow p = owner.plotController;
		if (AppConstants.isLiveMode()) {
			p.setWindowSeconds(v);
            p.visualisationPanel.plotManager.setWindowLength(v);
        } else {
            MainWindow.getActivePlotPanel().setWindowSeconds(v);
        }
         // updates the value of plotLengthCombo with selected time window
        ApplicationSettingsDialog.plotLengthCombo.comboBox.setSelectedItem(Integer.toString((int) v));
        ApplicationSettingsDialog.saveSettings();
	}
	
}
