package com.elvazo.treeTable.common;

import java.util.ArrayList;
import java.util.Stack;

import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Selection model for check box trees. When all children of a node are
 * selected, the selection is moved up to that node; removing a path below a
 * selected ancestor selects the remaining siblings instead.
 */

public final class CheckBoxTreeSelectionModel
		extends
			DefaultTreeSelectionModel {

	private TreeModel treeModel;
	private TreeTableMode mode;

	public boolean crossSessionAggregation = false;

	private boolean updating = false;

	/**
	 * Static, so it pauses every instance at once; while it is true, adding and removing paths
	 * does nothing.
	 */
	public static boolean suspended = false;

	/**
	 * Sets the TreeModel & Tree Selection Model mode and switches to
	 * discontiguous selection.
	 * 
	 * @param model
	 *            the Default Tree Model.
	 * @param mode
	 *            the Tree Table mode.
	 */
	public CheckBoxTreeSelectionModel(TreeModel model, TreeTableMode mode) {
		this.treeModel = model;
		this.mode = mode;

		if (this.mode == TreeTableMode.CROSS_SESSION_AGGREGATION) {
			this.crossSessionAggregation = true;
		}

		// Discontiguous selection lets unrelated branches be checked together.
		this.setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
	}

	/**
	 * Returns {@code true} if the given {@code TreePath} does not have an
	 * ancestor that is selected, and that path has a descendant that is
	 * selected; {@code false} otherwise.
	 * 
	 * @param path
	 *            the TreePath to check.
	 */
	public final boolean hasSelectedDescendant(TreePath path) {
		// A path covered by its own or an ancestor's selection reports false here, so the renderer
		// shows it checked rather than indeterminate.
		if (this.isPathOrAncestorSelected(path, true)) {
			return false;
		}

		TreePath[] treePath = this.getSelectionPaths();

		if (treePath == null) {
			return false;
		}

		for (int i = 0; i < treePath.length; i++) {
			if (startsWithPath(treePath[i], path)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns {@code true} if the given {@code TreePath} itself is selected, or
	 * has an ancestor that is selected; {@code false} otherwise.
	 * 
	 * @param path
	 *            the TreePath to check.
	 * @param allowStartPath
	 *            whether ancestors are checked too; if {@code false} only the
	 *            path itself is checked.
	 */
	public final boolean isPathOrAncestorSelected(final TreePath path,
			boolean allowStartPath) {
		if (!allowStartPath) {
			return super.isPathSelected(path);
		} else {
			TreePath currPath = path;
			while (currPath != null) {
				if (super.isPathSelected(currPath)) {
					break;
				} else {
					currPath = currPath.getParentPath();
				}
			}
			return (currPath != null);
		}
	}

	/**
	 * Returns {@code true} if {@code parent} begins with all components of
	 * {@code test}.
	 * 
	 * @param parent
	 *            the path to check.
	 * @param test
	 *            the expected leading path.
	 */
	private static boolean startsWithPath(final TreePath parent,
			final TreePath test) {
		// Components are compared by identity, and parent needs at least as many components as
		// test.
		Object sourcePathList[] = parent.getPath();
		Object testPathList[] = test.getPath();
		for (int i = 0; i < testPathList.length; i++) {
			if (sourcePathList[i] != testPathList[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds the given paths to the selection.
	 * 
	 * <p>Selected paths at or below each requested path are removed first;
	 * unless aggregating across sessions, selections under a different second
	 * level node are removed as well.
	 * 
	 * <p>If all siblings of a path are selected, the parent is selected
	 * instead.
	 * 
	 * @param treePaths
	 *            the TreePath array.
	 */
	@Override
	public final void addSelectionPaths(final TreePath[] treePaths) {
		if (suspended) {
			return;
		}
		for (int i = 0; i < treePaths.length; i++) {
			TreePath path = treePaths[i];
		
			TreePath[] selectionPath = this.getSelectionPaths();

			if (selectionPath != null) {
				// Collect the selected paths to be removed
				ArrayList<TreePath> list = new ArrayList<TreePath>();

				for (int j = 0; j < selectionPath.length; j++) {

					// Across sessions, only selections at or below the requested path are cleared,
					// so they merge into it.
					if (this.crossSessionAggregation) {
						if (startsWithPath(selectionPath[j], path)) {

							list.add(selectionPath[j]);
						}
					} else {
						//If the request is on a child of one second level node
						//then any selected from different nodes should be removed

						Object reqPath[] = path.getPath();
						Object currPath[] = selectionPath[j].getPath();

						// Index 0 is the root and index 1 the second-level node. Selections under
						// another second-level node are dropped, which keeps the selection inside
						// one subtree. Both paths need at least two components.
						if (!currPath[1].equals(reqPath[1])) {

							list.add(selectionPath[j]);
						}
						//selection paths at or below the incoming path 
						else {
							if (startsWithPath(selectionPath[j], path)) {
								list.add(selectionPath[j]);
							}
						}
					}
				}

				// Goes to super so the removal does not select siblings, as this class's
				// removeSelectionPaths would.
				super.removeSelectionPaths(list.toArray(new TreePath[0]));
			}
		}

		for (int i = 0; i < treePaths.length; i++) {
			TreePath path = treePaths[i];

			TreePath topMost = null;

			boolean completeTree = true;

			// Climbs while every sibling of the current path is selected; topMost ends as the
			// highest such path. E.g. adding P/A while P/B is selected and P's own sibling is not
			// gives topMost P/A.
			while (completeTree) {
				completeTree = true;
				TreePath parent = path.getParentPath();
				if (parent != null) {

					Object lastPathComponent = path.getLastPathComponent();
					Object parentPathComponent = parent.getLastPathComponent();
					int combinationCount = this.treeModel.getChildCount(
							parentPathComponent);

					for (int j = 0; j < combinationCount
							&& completeTree; j++) {
						Object child = this.treeModel
								.getChild(parentPathComponent, j);
						if (child != lastPathComponent) {
							if (!this
									.isPathSelected(parent.pathByAddingChild(
											child))) {
								completeTree = false;
							}
						}
					}

				}

				if (completeTree) {
					topMost = path;
					if (path.getParentPath() != null) {
						path = path.getParentPath();
					} else {
						break;
					}
				}
			}

			if (topMost != null) {
				if (topMost.getParentPath() != null) {
					// addSelectionPath calls back into this method, so the parent replaces its
					// selected children and may merge further upwards in turn.
					this.addSelectionPath(topMost.getParentPath());
				} else {

					// Every level up to the root is complete, so the root alone stays selected.
					if (!isSelectionEmpty()) {
						this.removeSelectionPaths(this.getSelectionPaths());
					}
					super.addSelectionPaths(new TreePath[]{topMost});

				}
			} else {
				super.addSelectionPaths(new TreePath[]{path});
			}
		}
	}

	/**
	 * Removes the given paths from the selection. If a selected ancestor
	 * covers a path, the ancestor is deselected and the siblings along the way
	 * down to the path are selected instead.
	 */
	@Override
	public final void removeSelectionPaths(final TreePath[] paths) {
		if (suspended) {
			return;
		}

		for (int i = 0; i < paths.length; i++) {
			final TreePath removePath = paths[i];
			if (removePath != null) {
				removePath.getParentPath();

				if (removePath.getPathCount() == 1) {
					super.removeSelectionPaths(new TreePath[]{removePath});
					continue;
				}

				TreePath path = removePath;
				if (!suspended) {

					Stack<TreePath> stack = new Stack<TreePath>();

					TreePath currPath = path.getParentPath();
					while (currPath != null) {

						if (this.isPathSelected(currPath)) {
							break;
						}
						stack.push(currPath);
						currPath = currPath.getParentPath();
					}
					// A selected ancestor covers the path. Descending from that ancestor, every
					// child except the one leading to the path is selected, and then the ancestor
					// is dropped. E.g. with R selected, removing R/A/x, where R has A and B and A
					// has x and y, leaves R/B and R/A/y selected.
					if (currPath != null) {

						stack.push(currPath);

						while (!stack.isEmpty()) {
							TreePath cp = stack.pop();
							TreePath pp = stack.isEmpty() ? path : stack.peek();

							Object cn = cp.getLastPathComponent();
							Object pn = pp.getLastPathComponent();

							int childCount = this.treeModel.getChildCount(cn);
							for (int j = 0; j < childCount; j++) {
								Object child = this.treeModel.getChild(cn, j);
								if (child != pn) {
									// super keeps these siblings from merging straight back into
									// their parent.
									super.addSelectionPaths(new TreePath[]{
											cp.pathByAddingChild(child)});
								}
							}
						}
						super.removeSelectionPaths(new TreePath[]{currPath});
					} else {
						super.removeSelectionPaths(new TreePath[]{path});
					}
				}
			}
		}

	}

	public final ListSelectionModel getSelectionListModel() {
		return this.listSelectionModel;
	}
}
