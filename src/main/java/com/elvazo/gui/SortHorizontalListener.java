package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Stores the choice of the "Horizontal" plot sort radio; the vertical sort setting takes the opposite value.
 */
final class SortHorizontalListener implements ActionListener {
	private ApplicationSettingsDialog owner;

	SortHorizontalListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		boolean selected = ((AbstractButton) e.getSource()).isSelected();
		MainWindow.sortHorizontalSetting.value = Boolean.toString(selected);
		MainWindow.sortVerticalSetting.value = Boolean.toString(!selected);
	}
}
