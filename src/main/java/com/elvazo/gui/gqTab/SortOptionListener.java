package com.elvazo.gui.gqTab;

import com.elvazo.treeTable.display.SortField;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 * An entry of the "Sort by" menu of the device list, named after its sort field (the field in
 * use carries a check mark): the list, and the views that follow its order, are sorted by it.
 */
final class SortOptionListener extends MouseAdapter {

	private final SortPopupListener owner;

	SortOptionListener(SortPopupListener owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		String text = ((JMenuItem) e.getSource()).getText();
		for (SortField sortField : SortField.values()) {
			if (text.equals(sortField.toString()) || text.equals(sortField.toString() + " \u2713")) {
				DeviceListPanel.sortOption.sortField = sortField;
			}
		}
		owner.owner.toggleSort(false);
	}
}
