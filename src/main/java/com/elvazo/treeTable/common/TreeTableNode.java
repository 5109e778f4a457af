/*
 * Base node for the tree table, adding row height, indent, panels, colour and enable, select and
 * highlight flags to a mutable tree node; subclasses supply a panel and a colour.
 */
package com.elvazo.treeTable.common;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class TreeTableNode extends DefaultMutableTreeNode {

	
	public boolean enabled = true;
	/**
	 * When false, clicks in the cell editor never toggle this node's check selection.
	 */
	protected boolean selectable = true;
	public boolean highlighted = false;
	/**
	 * The renderer sets the tree's row height from this value; zero or less is ignored there.
	 */
	protected int height = 20;
	private int indent = 0;
	protected JPanel mainPanel = null;
	protected JPanel detailPanel = null;
	protected Color defaultColor = Color.gray;
	
	private Font font = new Font("Calibri", Font.PLAIN, 18);
	
	protected abstract JPanel createPanel();
	protected abstract Color getColor();
	
	public int getHeight() {
		return height;
	}
	
	public final void setHeight(int newHeight) {
		height = newHeight;
	}
	
	public final void setIndent(int indent) {
		this.indent = indent;
	}
	
	public final int getIndent() {
		return indent;
	}
	
	public final JPanel getDetailPanel() {
		return detailPanel;
	}
	
}
