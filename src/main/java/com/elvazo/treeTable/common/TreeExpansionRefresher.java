/*
 * Tree expansion listener that, whenever a node expands or collapses, tells the held table model
 * that all rows changed, so the table's row count follows the tree's visible rows.
 */
package com.elvazo.treeTable.common;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

final class TreeExpansionRefresher implements TreeExpansionListener {
	/** model field */
	private TreeTableModel model;
	
	TreeExpansionRefresher(TreeTableModel model) {
		this.model = model;
	}

	@Override
	public final void treeExpanded(TreeExpansionEvent treeEvent) {
		model.fireTableDataChanged();
	}
	
	@Override
	public final void treeCollapsed(TreeExpansionEvent treeEvent) {
		model.fireTableDataChanged();
	}
	
}
