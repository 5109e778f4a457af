package com.elvazo.treeTable.display;

/**
 * The view state of a hardware tree row kept across rebuilds of the tree.
 */
public final class NodeViewState {

	/** True when the row showed its advanced details. */
	public boolean advanced;

	public NodeViewState(boolean advanced) {
		this.advanced = advanced;
	}
}
