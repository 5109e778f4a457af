/*
 * Sets a row's value from a submenu choice. The item text is parsed as a double, stored on the
 * resolved tree node and passed to the panel's span manager.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.treeTable.display.DeviceTreeItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

final class ValueMenuListener extends MouseAdapter {

	private GqHardwarePanel tab;

	ValueMenuListener(GqHardwarePanel tab) {
		this.tab = tab;
	}


	@Override
	public final void mousePressed(MouseEvent mouseEvent) {

		// get value string
		JMenuItem i = (JMenuItem) mouseEvent.getComponent();
		String value = i.getText();

		// get parent details
		i = (JMenuItem) mouseEvent.getSource();
		JPopupMenu jp = (JPopupMenu) i.getParent();
		JMenu m = (JMenu) jp.getInvoker();
		String rowString = m.getName();

		// get row for value
		int rowIndex = Integer.valueOf(rowString);
		rowIndex = this.tab.hardwareTable.convertRowIndexToModel(rowIndex);

		TreePath p;
		if ((p = this.tab.hardwareTable.getPathAtRow(rowIndex))
				== null) {
			return;
		}
		DeviceTreeItem c;
		c = (DeviceTreeItem) p
				.getLastPathComponent();

		// Item text that is not numeric makes parseDouble throw before the node is changed.
		double parsedValue = Double.parseDouble(value);
		c.value = parsedValue;

		this.tab.getSpanManager().applyValue(Double.parseDouble(
				value));
	}
}
