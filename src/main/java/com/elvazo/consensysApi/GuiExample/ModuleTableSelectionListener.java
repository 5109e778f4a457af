/*
 * When a row of AlgoManagerFrame's module table is selected, shows the options for the module name
 * at the same index of selectedItems, provided a row is selected.
 */
package com.elvazo.consensysApi.GuiExample;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ModuleTableSelectionListener implements ListSelectionListener {
	private AlgoManagerFrame window;

	ModuleTableSelectionListener(AlgoManagerFrame window) {
		this.window = window;
	}

	public void valueChanged(ListSelectionEvent event) {
		System.out.print("Clicked");
		if (window.moduleTable.getSelectedRow() != -1) {
			window.showAlgorithmOptions((String) window.selectedItems
					.get(window.moduleTable.getSelectedRow()));
		}

	}

}
