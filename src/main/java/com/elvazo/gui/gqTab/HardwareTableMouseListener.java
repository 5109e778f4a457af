package com.elvazo.gui.gqTab;

import com.elvazo.gui.MainWindow;
import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.treeTable.display.DeviceTreeItem;
import com.elvazo.treeTable.display.NodeType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * A right click on the SPAN and sensor tree table of the GQ hardware panel opens the menu of the
 * row clicked: the SPAN menu on a SPAN row, the sensor menu on a sensor row. Nothing opens while
 * the main window is busy.
 */
final class HardwareTableMouseListener extends MouseAdapter {

	private final GqHardwarePanel tab;

	HardwareTableMouseListener(GqHardwarePanel tab) {
		this.tab = tab;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isRightMouseButton(e) || MainWindow.isBusy()) {
			return;
		}
		int row = tab.hardwareTable.rowAtPoint(e.getPoint());
		if (row < 0) {
			return;
		}
		TreePath path = tab.hardwareTable.getPathAtRow(tab.hardwareTable.convertRowIndexToModel(row));
		if (path == null) {
			return;
		}
		DeviceTreeItem node = (DeviceTreeItem) path.getLastPathComponent();
		if (node.nodeType == NodeType.SPAN) {
			InfoSpan span = SpanManager.getSpanInfo(node.getKey());
			if (span != null) {
				tab.showDeviceMenu(e, span, row, node);
			}
		} else if (node.nodeType == NodeType.SHIMMER || node.nodeType == NodeType.UNASSIGNED_SHIMMER) {
			tab.showConfigMenu(e, row, node);
		}
	}
}
