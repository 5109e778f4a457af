package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Stores the choice of the "Shimmer name" radio (plots labelled by device name); the respondent ID radio setting takes the opposite value.
 */
final class ShimmerNameRadioListener implements ActionListener {
	private ApplicationSettingsDialog owner;

	ShimmerNameRadioListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		boolean selected = ((AbstractButton) e.getSource()).isSelected();
		MainWindow.shimmerNameSetting.value = Boolean.toString(selected);
		MainWindow.respondentIdRadioSetting.value = Boolean.toString(!selected);
	}
}
