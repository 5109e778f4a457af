/*
 * Expands or collapses related rows automatically when a trial or data-source node is expanded in
 * an export tree. The expansion event fills four fields that describe the opened branch: its key,
 * its recording source, whether the scan applies at all, and whether that source holds exactly one
 * recording. A scan over every visible row then expands or collapses the rows whose key and
 * platform match. Those expansions re-enter this listener, so the fields are shared state that the
 * scan restores on each pass.
 */
package com.elvazo.treeTable.common;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

import com.elvazo.model.RecordingSource;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;

final class SourceExpansionListener implements TreeExpansionListener {

    /**
     * True only when the last expanded node was a trial with one child or a data source; otherwise
     * the row scan changes nothing.
     */
    private boolean active;
    /**
     * True when the session holds exactly one recording for expandedSource.
     */
    private boolean singleChild;

    private String expandedKey;
    private RecordingSource expandedSource;

    private TreeTable tree;

    SourceExpansionListener(TreeTable tt) {

        tree = tt;

        // These start values hold until the first TreeNode expansion replaces them; because active
        // is false, a scan before then does nothing.
        expandedKey = "";
        expandedSource = RecordingSource.SD;

        singleChild = false;
        active = false;

    }

    @Override
    public final void treeExpanded(TreeExpansionEvent e) {

        TreePath tp;
        // An event whose last component is not a TreeNode leaves the fields as the previous event
        // set them, and the scan below still runs with those values.
        if ((tp = e.getPath()).getLastPathComponent() instanceof TreeNode) {
            TreeNode node = (TreeNode) tp.getLastPathComponent();

            expandedKey = node.key;
            singleChild = false;
            active = false;

            // Any other node type keeps the flags reset above, so the scan touches nothing.
            if (node.nodeType == NodeType.TRIAL) {
                // only do auto select/collapse if TRIAL node has single data source node
                if (node.getChildren() != null && node.getChildren().size() == 1) {

                    active = true;

                    // The trial's one child is treated as a data-source node, and its platform
                    // names the recordings to count.
                    expandedSource = ((TreeNode) node.getChildren().get(0)).platform;
                    // A null list from the session leaves singleChild false.
                    if (node.session.getRecordings(expandedSource) != null) {
                        if (node.session.getRecordings(expandedSource).size() == 1) {
                            singleChild = true;
                        }
                    }
                }

            } else if (node.nodeType == NodeType.DATA_SOURCE) {
                active = true;

                expandedSource = node.platform;

                if (node.session.getRecordings(expandedSource) != null) {
                    if (node.session.getRecordings(expandedSource).size() == 1) {
                        singleChild = true;
                    } else if (node.session.getRecordings(expandedSource).size() > 1) {
                        singleChild = false;
                    }
                }
            }

        }

        // The row count is re-read on each pass because rows change inside the loop. expandRow
        // fires this listener again, which overwrites the key, source and flags, so they are
        // restored at the start of each pass.
        final String scanKey = expandedKey;
        final RecordingSource scanSource = expandedSource;
        final boolean scanSingleChild = singleChild;
        final boolean scanActive = active;
        for (int row = 0; row < tree.tree.getRowCount(); row++) {
            expandedKey = scanKey;
            expandedSource = scanSource;
            singleChild = scanSingleChild;
            active = scanActive;
            TreePath checkPath;
            if ((checkPath = tree.getPathAtRow(row)) != null) {

                tp = checkPath;
                // Every visible row is cast to TreeNode, so in this mode the tree must hold only
                // TreeNode rows.
                TreeNode node = (TreeNode) tp.getLastPathComponent();

                if (node != null) {
                    if (active) {
                        if (singleChild) {
                            // One recording: device and aggregator rows of the matching branch are
                            // collapsed, and every other matching row is expanded.
                            if (node.nodeType == NodeType.DEVICE || node.nodeType == NodeType.AGGREGATOR) {
                                // A row matches only when both its key and its platform equal
                                // those of the expanded branch, so sibling sources under the same
                                // trial are left alone.
                                if (expandedKey.equals(node.key) && expandedSource.equals(node.platform)) {
                                    tree.tree.collapseRow(row);

                                }
                            } else if (expandedKey.equals(node.key) && expandedSource.equals(node.platform)) {
                                tree.tree.expandRow(row);
                            }
                        } else {
                            // Several recordings or none: imported-session and device rows of the
                            // matching branch are collapsed, and other matching rows are expanded.
                            if (node.nodeType == NodeType.IMPORTED_SESSION || node.nodeType == NodeType.DEVICE) {
                                if (expandedKey.equals(node.key) && expandedSource.equals(node.platform)) {
                                    tree.tree.collapseRow(row);
                                }
                            } else if (expandedKey.equals(node.key) && expandedSource.equals(node.platform)) {
                                tree.tree.expandRow(row);
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public final void treeCollapsed(TreeExpansionEvent e) {
    }

}
