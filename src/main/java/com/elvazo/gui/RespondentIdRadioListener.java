package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Stores the choice of the "Respondent ID" radio (plots labelled by respondent ID); the Shimmer name setting takes the opposite value.
 */
final class RespondentIdRadioListener implements ActionListener {
	private ApplicationSettingsDialog owner;

	RespondentIdRadioListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		boolean selected = ((AbstractButton) e.getSource()).isSelected();
		MainWindow.respondentIdRadioSetting.value = Boolean.toString(selected);
		MainWindow.shimmerNameSetting.value = Boolean.toString(!selected);
	}
}
