package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 * An entry of an algorithm option's popup menu: choosing it makes the option label read
 * "option: value", which is the text the panel reads the chosen options from.
 */
final class AlgorithmOptionMouseListener extends MouseAdapter {
	private LabelMenuMouseListener menu;

	AlgorithmOptionMouseListener(LabelMenuMouseListener menu) {
		this.menu = menu;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		String value = ((JMenuItem) e.getSource()).getName();
		menu.signalProcessingConfigPanel.headerLabel.setText(menu.signalProcessingConfigPanel.headerLabel.getName() + ": " + value);
	}
}
