package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Stores the choice of the "Heart Rate" plot mode radio; the other two plot mode settings take the
 * opposite value, as the radios are grouped.
 */
final class PlotHrOnlyListener implements ActionListener {
	private ApplicationSettingsDialog owner;

	PlotHrOnlyListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		boolean selected = ((AbstractButton) e.getSource()).isSelected();
		MainWindow.plotHrOnlySetting.value = Boolean.toString(selected);
		MainWindow.plotGsrAndHrSetting.value = Boolean.toString(!selected);
		MainWindow.plotGsrOnlySetting.value = Boolean.toString(!selected);
	}
}
