package com.elvazo.gui;

import com.elvazo.consensys.common.AlgorithmEntry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * A click on an algorithm's card in the processing panel chooses or unchooses that algorithm, when
 * it can be chosen for the selected signals: the input selection follows the algorithm's outputs and
 * the cards and output list are rebuilt.
 */
final class AlgorithmPanelMouseListener extends MouseAdapter {
	private SignalProcessingConfigPanel panel;

	AlgorithmPanelMouseListener(SignalProcessingConfigPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		String name = ((JPanel) e.getSource()).getName();
		for (Iterator i = panel.algorithms.values().iterator(); i.hasNext();) {
			AlgorithmEntry algorithm = (AlgorithmEntry) i.next();
			if (algorithm.name.equals(name) && algorithm.selected) {
				algorithm.visible = !algorithm.visible;
				panel.updateTreeSelection(panel.selectionTable);
				panel.refreshOptions(Boolean.FALSE);
				panel.refreshSignalsOut();
				return;
			}
		}
	}
}
