package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Stores the choice of the "GSR and Heart Rate" plot mode radio; the other two plot mode settings take the
 * opposite value, as the radios are grouped.
 */
final class PlotGsrAndHrListener implements ActionListener {
	private ApplicationSettingsDialog owner;

	PlotGsrAndHrListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		boolean selected = ((AbstractButton) e.getSource()).isSelected();
		MainWindow.plotGsrAndHrSetting.value = Boolean.toString(selected);
		MainWindow.plotGsrOnlySetting.value = Boolean.toString(!selected);
		MainWindow.plotHrOnlySetting.value = Boolean.toString(!selected);
	}
}
