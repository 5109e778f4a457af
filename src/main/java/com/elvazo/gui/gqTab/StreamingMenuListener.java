/*
 * Starts or stops streaming from a row's context menu. The item name gives the view row, and only
 * a press that resolves to a tree path calls MainWindow's static start or stop.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.gui.MainWindow;
import com.elvazo.treeTable.display.DeviceTreeItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

final class StreamingMenuListener extends MouseAdapter {

	private GqHardwarePanel tab;

	StreamingMenuListener(GqHardwarePanel tab) {
		this.tab = tab;
	}


	@Override
	public final void mousePressed(MouseEvent mouseEvent) {

		JMenuItem menuItem = (JMenuItem) mouseEvent.getSource();

		int rowIndex = this.tab.hardwareTable
				.convertRowIndexToModel(Integer.valueOf(menuItem.getName()));

		TreePath p;
		if ((p = this.tab.hardwareTable.getPathAtRow(rowIndex))
				== null) {
			return;
		}

		DeviceTreeItem c;
		c = (DeviceTreeItem) p
				.getLastPathComponent();

		// Any item text other than Start Streaming stops streaming.
		if (menuItem.getText().equals("Start Streaming")) {
			MainWindow.startStreaming();
		} else {
			MainWindow.stopStreaming();
		}
	}
}
