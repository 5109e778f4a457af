package com.elvazo.treeTable.common;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * <code>TreeTableRenderer</code> is a tree used internally by TreeTable.
 */
public final class TreeTableRenderer extends JTree implements TableCellRenderer {
	/** table field */
	private TreeTable table;
	/** renderRow field */
	private int renderRow;
	/** Selection handler */
	public TreeTableHandler selectionHandler;
	
	/**
	 * Construct the tree using the given model and table.
	 * @param model BaseTreeModel
	 * @param table TreeTable
	 */
	public TreeTableRenderer(TreeTable table, BaseTreeModel model) {
		// table.mode is needed here, so the handler can only be built after table is assigned.
		super(model);
		this.table = table;
		selectionHandler = new TreeTableHandler(this, table.mode);
		setSelectionModel(selectionHandler.selectionModel);
		// The JTree constructor already ran updateUI while table was still null. Calling it again
		// applies the table's hover setting.
		updateUI();
	}

	/** {@inheritDoc} */
	@Override
	public final void updateUI() {
		super.updateUI();
		TreeCellRenderer treeCellRenderer = getCellRenderer();
		if(treeCellRenderer instanceof DefaultTreeCellRenderer) {
			DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) treeCellRenderer;
			renderer.setTextSelectionColor(TreeTableUtils.whiteColor);
			// table is null during the super constructor, so the selection colour is used by
			// default.
			if(table == null || table.hoverSelect)
				renderer.setBackgroundSelectionColor(TreeTableUtils.selectionColor);
			else renderer.setBackgroundSelectionColor(TreeTableUtils.whiteColor);
		}
	}

	/**
	 * Sets the row height of the tree, ignoring non-positive values.
	 */
	@Override
	public final void setRowHeight(int rowHeight) {
		// A row height of zero or less would make JTree size each row from its renderer. Ignoring
		// such values keeps a fixed height.
		if(rowHeight > 0) {
			super.setRowHeight(rowHeight);
			if(table != null) {
				table.getRowHeight();
			}
		}
	}

	/**
	 * This is overriden to set the height to the appropriate
	 * value for the table.
	 */
	@Override
	public final void setBounds(int x, int y, int w, int h) {
		// y and h are ignored. The tree always spans the whole table height from 0, which paint
		// relies on.
		super.setBounds(x, 0, w, table.getHeight());
	}

	/**
	 * Sublcassed to translate the graphics such that the last visible
	 * row will be drawn at 0,0.
	 */
	@Override
	public final void paint(Graphics g) {
		// Shifts the drawing so the current row lands at the cell origin: renderRow 4 with height
		// 20 shifts by -80.
		g.translate(0, -renderRow * getRowHeight());
		super.paint(g);
	}

	/** {@inheritDoc} */
	@Override
	public final Component getTableCellRendererComponent(JTable jtree, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		//Set the row height from the node shown in this row
		TreePath treePath = getPathForRow(row);
		if(treePath != null && treePath.getLastPathComponent() instanceof TreeTableNode) {
			TreeTableNode ttn = (TreeTableNode) treePath.getLastPathComponent();
			setRowHeight(ttn.getHeight());
		}
		
		setBackground(jtree.getBackground());
		// Table selection colours are reset on every call before the selected row's colours are
		// applied.
		jtree.setSelectionForeground(TreeTableUtils.grayColor);
		jtree.setSelectionBackground(TreeTableUtils.whiteColor);
		if(isSelected) {
			if(table.hoverSelect) {
				setBackground(TreeTableUtils.selectionColor);
				jtree.setSelectionBackground(TreeTableUtils.selectionColor);
			} else {
				setBackground(TreeTableUtils.whiteColor);
				jtree.setSelectionBackground(TreeTableUtils.whiteColor);
			}
		}
		// Must be set before paint, which uses it for the shift.
		renderRow = row;
		return this;
	}
	
}
