/*
 * Holds the root node and a registry of tree model listeners for a tree model whose child lookup
 * is left to subclasses. Leaf status is derived from the child count those subclasses supply.
 */
package com.elvazo.treeTable.common;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public abstract class BaseTreeModel implements TreeTableColumns {
	protected Object root;
	private EventListenerList treeListeners = new EventListenerList();

	public BaseTreeModel(Object root) {
		this.root = root;
	}

	public Object getRoot() {
		return this.root;
	}

	/**
	 * A node is a leaf exactly when getChildCount reports zero, so subclasses decide leaf status
	 * only through that method.
	 */
	public boolean isLeaf(Object node) {
		if (getChildCount(node) == 0) return true;
		return false;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public int getIndexOfChild(Object parent, Object child) {
		return 0;
	}

	public void addTreeModelListener(TreeModelListener listener) {
		this.treeListeners.add(TreeModelListener.class, listener);
	}

	public void removeTreeModelListener(TreeModelListener listener) {
		this.treeListeners.remove(TreeModelListener.class, listener);
	}
}
