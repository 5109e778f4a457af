/*
 * Holds the fonts and colors shared by the tree table renderers, plus helpers that read a vertical
 * scroll position, save and restore which rows are expanded, and find the tooltip under the mouse.
 * getRowTexts and expandRowsMatching work as a pair: the first records each expanded row as the
 * concatenation of its path components' strings, and the second later expands the rows whose text
 * matches one of those and collapses the rest.
 */
package com.elvazo.treeTable.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.treeTable.display.DeviceTreeItem;

public final class TreeTableUtils {

    public static Font boldFont = new Font("Calibri", Font.BOLD, 14);
    public static Font plainFont = new Font("Calibri", Font.PLAIN, 14);
    public static Font smallBoldFont = new Font("Calibri", Font.BOLD, 12);
    public static Font smallFont = new Font("Calibri", Font.PLAIN, 12);

    public static Color selectionColor = AppConstants.SELECTION_COLOR;
    public static Color whiteColor = Color.WHITE;
    public static Color grayColor = Color.GRAY;
    public static Color lightBlueColor = new Color(192, 230, 245);
    public static Color darkBlueColor = new Color(37, 64, 97);

    static {
	new Color(241, 92, 34);
    }

    public static int getVerticalScrollValue(JScrollPane scrollPane) {
	// Stays 0 when the scroll pane or its vertical scroll bar is null.
	int verticalScrollValue = 0;

	if ((scrollPane != null) && (scrollPane.getVerticalScrollBar() != null)) {
	    verticalScrollValue = scrollPane.getVerticalScrollBar().getValue();
	}

	return verticalScrollValue;
    }

    /**
     * Collects the concatenated path text of every expanded row.
     */
    public static List getRowTexts(TreeTable treeTable) {
	List<String> exp = new ArrayList<String>();
	exp.clear();

	if (treeTable != null) {
	    for (int i = 0; i < treeTable.tree.getRowCount(); i++) {
		TreePath row = treeTable.getPathAtRow(i);
		if (row != null && treeTable.isPathExpanded(row)) {
		    Object path[] = row.getPath();
		    if (path != null) {
			StringBuilder sumStringBuilder = new StringBuilder();
			// Components are appended with no separator, so a path of "Root" then "Dev1" becomes
			// "RootDev1".
			for (int j = 0; j < path.length; j++) {
			    sumStringBuilder.append(path[j]);
			}
			exp.add(String.valueOf(sumStringBuilder));
		    }
		}
	    }
	}
	return exp;
    }

    /**
     * Expands the rows whose path text equals one of the given texts
     * and collapses all others.
     */
    public static void expandRowsMatching(TreeTable treeTable, List texts) {

	if (treeTable != null) {
	    // Walks from the bottom up, so expanding or collapsing row i only shifts rows below it,
	    // which were already visited, and the indices still to visit stay valid.
	    for (int i = treeTable.tree.getRowCount(); i >= 0; i--) {
		final TreePath row = treeTable.getPathAtRow(i);
		boolean found = false;
		if (row != null) {
		    Object path[] = row.getPath();
		    StringBuilder sumStringBuilder = new StringBuilder();
		    if (path != null) {
			for (int j = 0; j < path.length; j++) {
			    sumStringBuilder.append(path[j]);
			}

			String thisPath = String.valueOf(sumStringBuilder);
			for (Object text : texts) {
			    // Matching is by whole text, so "RootDev1" does not expand "RootDev". Saved rows
			    // were visible, so their ancestors are saved too. texts must hold Strings.
			    if (((String) text).equals(thisPath)) {
				found = true;
				break;
			    }
			}
		    }
		}

		if (found) {
		    treeTable.expandRowAt(i);
		} else {
		    // A failed collapse is printed and the loop goes on with the remaining rows.
		    try {
			treeTable.collapseRowAt(i, true);
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }
	}

    }

    public static String getToolTipAt(Point point, int mousePointerRow,
	    TreeTable treeTable, DeviceTreeItem deviceTreeItem) {
	String tooltipText = null;
	Rectangle rowBounds = null;
	// A row index at or past the row count gets no bounds, so the method returns null.
	if (mousePointerRow < treeTable.tree.getRowCount()) {
	    rowBounds = treeTable.tree
		    .getRowBounds(mousePointerRow);
	}
	if (rowBounds == null) {
	    return tooltipText;
	}

	JPanel tableJPanel = deviceTreeItem.getContentPanel();

	// Moves the mouse point into the content panel's coordinates by subtracting the row's x
	// position and the item's vertical offset.
	final Component comp = tableJPanel.findComponentAt(point.x
		- (int) (rowBounds.getX()), point.y - deviceTreeItem.getVerticalOffset());

	// Only a JLabel or JPanel under the point supplies a tooltip; any other component leaves it
	// null.
	if (comp != null) {
	    if (comp instanceof JLabel) {
		tooltipText = ((JLabel) comp).getToolTipText();
	    } else if (comp instanceof JPanel) {
		tooltipText = ((JPanel) comp).getToolTipText();
	    }
	}
	return tooltipText;
    }
}
