/*
 * Tree table for the hardware panel whose tooltip lookup also sets the cursor: a hand cursor over
 * enabled link rows and the default cursor elsewhere.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.treeTable.common.BaseTreeModel;
import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.common.TreeTableUtils;
import com.elvazo.treeTable.display.DeviceTreeItem;
import com.elvazo.treeTable.display.NodeType;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

final class TooltipTreeTable extends TreeTable {

	private GqHardwarePanel tab;

	TooltipTreeTable(GqHardwarePanel tab, BaseTreeModel model, TreeTableMode treeTableMode) {
		super(model, treeTableMode);
		this.tab = tab;
	}


	@Override
	public final Component prepareRenderer(TableCellRenderer renderer,
			int row,
			int column) {
		return super.prepareRenderer(renderer,row,column);
	}

	@Override
	public final String getToolTipText(MouseEvent mouseEvent) {
		String result = null;
		Point position;

		position = mouseEvent.getPoint();
		// The row under the pointer is converted to a model index and resolved through the panel's
		// hardware table; with no path the method returns null, which Swing treats as no tooltip.
		int row = this.rowAtPoint(position);
		this.columnAtPoint(position);
		row = this.convertRowIndexToModel(row);
		TreePath p;
		if ((p = this.tab.hardwareTable.getPathAtRow(row)) == null) {
			return result;
		}

		DeviceTreeItem c;
		c = (DeviceTreeItem) p
				.getLastPathComponent();
		if (c.nodeType == NodeType.LINK && !c.disabled) {
			this.tab.hardwareTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
		} else {
			this.tab.hardwareTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		// The tooltip text comes from TreeTableUtils, given the pointer position, the model row,
		// the table and the node.
		return TreeTableUtils.getToolTipAt(position,
				row,
				this.tab.hardwareTable,
				c);
	}
}
