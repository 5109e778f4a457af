/*
 * Opens the option editors for whichever loaded-algorithm row is selected in
 * AlgorithmConfigFrame's left table.
 */
package com.elvazo.consensysApi.GuiExample;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class AlgorithmTableSelectionListener implements ListSelectionListener {
	private AlgorithmConfigFrame window;

	AlgorithmTableSelectionListener(AlgorithmConfigFrame window) {
		this.window = window;
	}

	public void valueChanged(ListSelectionEvent event) {
		System.out.print("Clicked");
		// getSelectedRow gives -1 when the selection is cleared, and showAlgorithm's list lookup
		// cannot take that index.
		if (window.algorithmTable.getSelectedRow() != -1) {
			window.showAlgorithm(window.algorithmTable.getSelectedRow());
		}

	}

}
