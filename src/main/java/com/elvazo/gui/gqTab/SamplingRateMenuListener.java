/*
 * Sets a device's sampling rate from a submenu choice. The item text gives the rate, and the
 * parent menu's name gives the device's view row.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.treeTable.display.DeviceTreeItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

final class SamplingRateMenuListener extends MouseAdapter {

	private GqHardwarePanel tab;

	SamplingRateMenuListener(GqHardwarePanel tab) {
		this.tab = tab;
	}


	@Override
	public final void mousePressed(MouseEvent mouseEvent) {

		JMenuItem i = (JMenuItem) mouseEvent.getComponent();
		String samplingRate = i.getText();

		i = (JMenuItem) mouseEvent.getSource();

		// The item sits in a popup whose invoker is the JMenu; that menu's name holds the view row
		// index, which is converted to a model row.
		JPopupMenu jp = (JPopupMenu) i.getParent();

		JMenu m = (JMenu) jp.getInvoker();

		String rowString = m.getName();

		int rowIndex = Integer.valueOf(rowString);
		rowIndex = this.tab.hardwareTable.convertRowIndexToModel(rowIndex);

		TreePath p;
		// Rows without a tree path are ignored, and no rate is set.
		if ((p = this.tab.hardwareTable.getPathAtRow(rowIndex))
				== null) {
			return;
		}
		DeviceTreeItem c;
		c = (DeviceTreeItem) p
				.getLastPathComponent();

		this.tab.getSpanManager().setSamplingRate(
				c.getIdentifier(),
				Integer.parseInt(samplingRate));
	}
}
