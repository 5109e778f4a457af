package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Stores the choice of the "Vertical" plot sort radio; the horizontal sort setting takes the opposite value.
 */
final class SortVerticalListener implements ActionListener {
	private ApplicationSettingsDialog owner;

	SortVerticalListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		boolean selected = ((AbstractButton) e.getSource()).isSelected();
		MainWindow.sortVerticalSetting.value = Boolean.toString(selected);
		MainWindow.sortHorizontalSetting.value = Boolean.toString(!selected);
	}
}
