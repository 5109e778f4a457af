/*
 * Keeps checks within one trial in PROCESS mode. When a trial-level branch is expanded, its key
 * becomes the owner's selectedKey and checks in other branches are cleared.
 */
package com.elvazo.treeTable.common;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

import com.elvazo.treeTable.general.SessionNodeLevels;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.SessionNode;
import com.elvazo.treeTable.general.TreeNode;

final class TrialExpansionListener implements TreeExpansionListener {

    private TreeTable owner;

    TrialExpansionListener(TreeTable tt) {
        owner = tt;
    }

    @Override
    public final void treeExpanded(TreeExpansionEvent e) {
        TreePath tp;

        String testPath;

        if ((tp = e.getPath()).getLastPathComponent() instanceof SessionNode) {
            SessionNode node = (SessionNode) tp.getLastPathComponent();
            // In SessionNode trees the trial branch is the node whose level equals SECOND_LEVEL
            // minus one.
            if (node.level == SessionNodeLevels.SECOND_LEVEL - 1) {

                testPath = node.path;
                // Clearing runs only when the key changes, so expanding the same trial again keeps
                // its checks, while expanding trial B after trial A unchecks the rows under A.
                if (!testPath.equals(owner.selectedKey)) {

                    owner.selectedKey = testPath;
                    owner.clearStaleSelection();
                }

            }
        } else if (tp.getLastPathComponent() instanceof TreeNode) {
            TreeNode node = (TreeNode) tp.getLastPathComponent();
            if (node.nodeType == NodeType.TRIAL) {

                testPath = node.key;
                if (!testPath.equals(owner.selectedKey)) {
                    owner.selectedKey = testPath;
                    owner.clearStaleSelection();
                }
            }
        }

    }

    @Override
    public final void treeCollapsed(TreeExpansionEvent e) {
    }

}
