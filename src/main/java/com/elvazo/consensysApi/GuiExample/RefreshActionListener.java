/*
 * Reloads modules from the path typed in AlgoManagerFrame, then rebuilds the module table with one
 * row per loaded name and redraws the window.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class RefreshActionListener implements ActionListener {
	private AlgoManagerFrame window;

	RefreshActionListener(AlgoManagerFrame window) {
		this.window = window;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void actionPerformed(ActionEvent event) {
		
		window.api.loadFromPath(window.pathField.getText());
		// The cast below assumes getLoadedNames returns strings, and their order becomes the row
		// order.
		window.selectedItems = window.api.getLoadedNames();

		Object[][] rows = new Object[window.selectedItems.size()][window.tableModel
				.getColumnCount()];
		int i = 0;
		for (String item : (List<String>) window.selectedItems) {
			rows[i][0] = item;
			i++;
		}

		// Replacing selectedItems before the rows keeps ModuleTableSelectionListener indexes in step
		// with the table.
		window.tableModel.setRows(rows);
		window.tableModel.fireTableDataChanged();

		window.invalidate();
		window.validate();
		window.repaint();
	}

}
