package com.elvazo.treeTable.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Adds tri-state check boxes to a {@code JTree}.
 * 
 * <p>Creates a {@link CheckBoxTreeSelectionModel} for the tree's model, renders
 * the rows with a {@link CheckBoxTreeCellRenderer} and repaints the tree
 * whenever that selection changes.
 */
public final class TreeTableHandler extends MouseAdapter
		implements
			TreeSelectionListener {

	public CheckBoxTreeSelectionModel selectionModel;
	private JTree tree = new JTree();
	private int checkBoxWidth = new JCheckBox().getPreferredSize().width;
	private TreeTableMode mode;

	/**
	 * Wraps the given {@link TreeTableRenderer} and creates the check box
	 * selection model for it.
	 * 
	 * @param jTreeTable
	 *            the tree.
	 * @param mode
	 *            the tree table mode.
	 */
	public TreeTableHandler(TreeTableRenderer jTreeTable, TreeTableMode mode) {
		tree = jTreeTable;
		this.mode = mode;

		this.selectionModel = new CheckBoxTreeSelectionModel(
				jTreeTable.getModel(), this.mode);
		// Selection changes repaint the tree, so rows above and below the changed one show their
		// new box state.
		this.selectionModel.addTreeSelectionListener(this);

		// Override the default check box as a renderer for the tree.
		this.tree.setCellRenderer(new CheckBoxTreeCellRenderer(
				jTreeTable.getCellRenderer(), this.selectionModel));

		// A row height of 0 lets each row take its renderer's preferred height, so highlighted
		// panels and plain labels can differ in height.
		this.tree.setRowHeight(0);
		// This bit enables binding a mouse events through this class.
		this.tree.addMouseListener(this);
	}

	/**
	 * Empty: clicks on the tree change nothing here.
	 */
	@Override
	public final void mouseClicked(MouseEvent e) {

	}

	/**
	 * Detects value change in Selection Model, and instructs the Jtree to
	 * respond with the newly updated view.
	 * 
	 * @param e
	 *            the TreeSelectionEvent.
	 */
	@Override
	public final void valueChanged(TreeSelectionEvent e) {
		// Revalidates and repaints every row, since one change can alter the boxes of both
		// ancestors and descendants.
		this.tree.treeDidChange();
	}

}
