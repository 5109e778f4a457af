/*
 * Renders each tree row as one panel with a tri-state check box on the west side and a cell
 * component in the center. The check box state comes from the CheckBoxTreeSelectionModel: checked
 * when the row or an ancestor is selected, indeterminate when only a descendant is, and unchecked
 * otherwise. The cell component is the wrapped renderer's output, or the node's own panel when a
 * TreeTableNode is highlighted. The same panel and check box serve every row, so each call clears
 * and rebuilds them.
 */
package com.elvazo.treeTable.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import com.elvazo.consensys.common.AppConstants;

public final class CheckBoxTreeCellRenderer extends JPanel
		implements
			TreeCellRenderer {

	private CheckBoxTreeSelectionModel selectionModel;
	private TreeCellRenderer delegate;
	/**
	 * Shared by all rows; its state is set again on each render call before the panel is returned.
	 */
	private TristateCheckBox checkBox = new TristateCheckBox();

	public CheckBoxTreeCellRenderer(TreeCellRenderer delegate,
			CheckBoxTreeSelectionModel selectionModel) {
		this.delegate = delegate;
		this.selectionModel = selectionModel;

		setLayout(new BorderLayout());
		// Transparent so the tree background shows around the check box and the cell component.
		setOpaque(false);
		checkBox.setOpaque(false);

	}

	@Override
	public final Component getTreeCellRendererComponent(JTree tree,
			Object value, boolean selected, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {

		// Forward default parameters to the delegate.
		Component component = delegate.getTreeCellRendererComponent(tree, value,
				selected, expanded, leaf, row, hasFocus);

		// set the default font style
		component.setFont(TreeTableUtils.boldFont);
		if (AppConstants.useSmallFonts()) {
			component.setFont(TreeTableUtils.smallBoldFont);
		}
		// Set the component state. We ask the selection model here to take the
		// descendants/ancestors state into account.
		TreePath path = tree.getPathForRow(row);
		if (path != null) {
			// Passing true includes ancestors, so a child of a selected node also shows as
			// checked.
			if (this.selectionModel.isPathOrAncestorSelected(path, true)) {
				checkBox.setState(Boolean.TRUE);
			} else {
				// A null state is the check box's indeterminate look.
				checkBox.setState(
						this.selectionModel.hasSelectedDescendant(path)
								? null
								: Boolean.FALSE);
			}
		}

		// Drops the components added for the previously rendered row, since this panel is reused.
		removeAll();
		setBorder(AppConstants.DEFAULT_BORDER);

		if (path != null) {
			if (path.getLastPathComponent() instanceof TreeTableNode) {
				TreeTableNode node = ((TreeTableNode) path
						.getLastPathComponent());
				// A highlighted node replaces the delegate's component with a panel built by the
				// node.
				if (node.highlighted) {
					component = ((TreeTableNode) path.getLastPathComponent())
							.createPanel();
					// Row 0 gets its own highlight border.
					if (row == 0) {
						setBorder(AppConstants.FIRST_HIGHLIGHT_BORDER);
					} else {
						setBorder(AppConstants.HIGHLIGHT_BORDER);
					}
				} else {
					component = delegate.getTreeCellRendererComponent(tree,
							value, selected, expanded, leaf, row, hasFocus);
					if (path
							.getLastPathComponent() instanceof TreeTableNode) {
						final TreeTableNode ttNode = ((TreeTableNode) path
								.getLastPathComponent());

						// Without a node color the label is made transparent, so an opaque
						// background set for an earlier row does not remain if the delegate reuses
						// its label.
						if ((component instanceof JLabel)) {
							final JLabel jLabelComponent = (JLabel) component;
							final Color bgColor = ttNode.getColor();
							if (bgColor != null) {
								jLabelComponent.setBackground(bgColor);
								jLabelComponent.setOpaque(true);
							} else {
								jLabelComponent.setOpaque(false);
							}
						}
					}
					setBorder(AppConstants.DEFAULT_BORDER);
				}

				// Nodes that are not selectable show no check box, only the cell component.
				if (node.selectable) {
					add(checkBox, BorderLayout.WEST);
				}
				component.setForeground(node.defaultColor);

				// Disabled nodes lose their icon when the component is a DefaultTreeCellRenderer.
				if ((component instanceof DefaultTreeCellRenderer)) {
					if (!node.enabled) {
						((DefaultTreeCellRenderer) component).setIcon(null);
					}
				}
			}

		} else {
			// With no path for the row, the check box is still shown.
			add(checkBox, BorderLayout.WEST);
		}
		add(component, BorderLayout.CENTER);
		// The panel itself is the renderer component, not the delegate's component.
		return this;
	}
}
