/*
 * Applies a row's menu action. The pressed item's name is its view row index, which is converted
 * to a model row and resolved to the row's tree node; the node and the item then go to
 * applyMenuAction.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.treeTable.display.DeviceTreeItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

final class ItemActionListener extends MouseAdapter {

	private GqHardwarePanel tab;

	ItemActionListener(GqHardwarePanel tab) {
		this.tab = tab;
	}

	@Override
	public final void mousePressed(MouseEvent mouseEvent) {

		JMenuItem b = (JMenuItem) mouseEvent.getSource();
		int rowIndex = this.tab.hardwareTable
				.convertRowIndexToModel(Integer.valueOf(b.getName()));

		TreePath p;

		// A row with no tree path ends the press without any action.
		if ((p = this.tab.hardwareTable.getPathAtRow(rowIndex)) == null) {
			return;
		}

		DeviceTreeItem component = (DeviceTreeItem) p.getLastPathComponent();

		GqHardwarePanel.applyMenuAction(component, b);
	}
}
