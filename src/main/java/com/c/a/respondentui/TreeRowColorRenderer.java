/*
 * A tree table that sets each row's text colour while it is rendered. The colour depends on the
 * tree node in that row and on the panel's missingTrialNames set. The chosen colour is stored on
 * the node and, when the cell component is a JLabel, also set as its foreground. Rows with no tree
 * path keep whatever the superclass prepared.
 */
package com.c.a.respondentui;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

import com.elvazo.treeTable.common.TreeTable;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.display.SessionTreeModel;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;

final class TreeRowColorRenderer extends TreeTable {
    private StudyManagerPanel panel;

    TreeRowColorRenderer(StudyManagerPanel stud, SessionTreeModel model, TreeTableMode displayMode) {
        super(model, displayMode);
        this.panel = stud;
    }

    @Override
    public final Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component comp = super.prepareRenderer(renderer, row, column);
        // The view row is converted to a model row before the tree path is looked up, so that a
        // sorted view still maps each row to its own node.
        int modelRow = convertRowIndexToModel(row);
        TreePath tp;
        boolean missing = false;
        if ((tp = this.panel.studyManager.treeTable.tree.getPathForRow(modelRow)) != null) {
            TreeNode tn = (TreeNode) tp.getLastPathComponent();
            Color c = Color.gray;
            // A study is red when it is empty or holds a missing trial; other rows are red only when missing
            if (tn.nodeType == NodeType.STUDY) {
                // A study with children is dark grey unless one child's name is in
                // missingTrialNames. The scan stops at the first such child and the row turns red.
                // For example, with children A and B where only B is missing, the loop ends at B
                // and the row is red.
                if (tn.getChildren().size() > 0) {
                    Iterator it = tn.getChildren().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        TreeNode child = (TreeNode) it.next();
                        if (this.panel.missingTrialNames.contains(child.name)) {
                            missing = true;
                            break;
                        }
                    }
                    if (missing) {
                        c = Color.red;
                    } else {
                        c = Color.darkGray;
                    }
                } else {
                    c = Color.red;
                }
            } else if (this.panel.missingTrialNames.contains(tn.name)) {
                c = Color.red;
            } else {
                c = Color.gray;
            }
            // The colour is written to the node on every render, so the node always holds the
            // colour from its latest paint.
            tn.setColor(c);
            // Only a JLabel gets the foreground set; any other component is returned as prepared,
            // but the node's colour is still updated.
            if (comp instanceof JLabel) {
                JLabel lbl = (JLabel) comp;
                lbl.setForeground(c);
            }
        }
        return comp;
    }
}
