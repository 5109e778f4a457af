/*
 * Toggles advanced details for one row from its context menu, then applies the new state to the
 * whole panel.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.treeTable.display.DeviceTreeItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

final class ToggleAdvancedListener extends MouseAdapter {

	private GqHardwarePanel tab;


	ToggleAdvancedListener(GqHardwarePanel tab) {
		this.tab = tab;

	}


	@Override
	public final void mousePressed(MouseEvent mouseEvent) {

		JMenuItem b = (JMenuItem) mouseEvent.getSource();
		int rowIndex = this.tab.hardwareTable
				.convertRowIndexToModel(Integer.valueOf(b.getName()));
		TreePath p;
		if ((p = this.tab.hardwareTable.getPathAtRow(rowIndex)) == null) {
			return;
		}
		DeviceTreeItem c;
		// expandedView gets the negation of the node's current flag before the flag is flipped, so
		// both end up equal; for example, a row with details hidden makes both true.
		GqHardwarePanel.expandedView = !(c = (DeviceTreeItem) p
				.getLastPathComponent()).isAdvancedShown();

		c.setAdvancedShown(!c.isAdvancedShown());
		this.tab.setExpanded(GqHardwarePanel.expandedView);
	}

}
