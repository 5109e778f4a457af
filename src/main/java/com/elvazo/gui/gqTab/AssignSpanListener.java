package com.elvazo.gui.gqTab;

import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.gui.MainWindow;
import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.treeTable.display.DeviceTreeItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * An entry of the "Assign to SPAN" menu of an unassigned sensor, named after a SPAN: the sensor
 * of the menu's row is assigned to that SPAN, and the table is rebuilt.
 */
final class AssignSpanListener extends MouseAdapter {

	private final GqHardwarePanel tab;

	AssignSpanListener(GqHardwarePanel tab) {
		this.tab = tab;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JMenuItem item = (JMenuItem) e.getSource();
		JMenu menu = (JMenu) ((JPopupMenu) item.getParent()).getInvoker();
		int rowIndex = tab.hardwareTable.convertRowIndexToModel(Integer.valueOf(menu.getName()));
		TreePath path = tab.hardwareTable.getPathAtRow(rowIndex);
		InfoSpan span = SpanManager.getSpanInfo(item.getText());
		if (path == null || span == null) {
			return;
		}
		DeviceTreeItem node = (DeviceTreeItem) path.getLastPathComponent();
		Ieee802154Device device = (Ieee802154Device) MainWindow.getDevice(node.macId);
		if (device != null) {
			span.assignDevice(device);
			tab.scheduleRefresh();
		}
	}
}
