/*
 * A JTable that draws a tree in one column and keeps the tree and the table in step. The
 * constructor builds the tree renderer first, attaches an expansion listener chosen by mode, and
 * wraps the tree in the table model. It then makes the table use a list view of the tree's
 * checkbox selection model, so checking nodes and selecting rows share one state. Mouse listeners
 * write the hovered row and column into package fields that getSelectedRow, restoreSelection and
 * hover selection read. The other methods expand, collapse, check and count rows through the tree,
 * and the current mode picks which node types to open.
 */
package com.elvazo.treeTable.common;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.treeTable.general.SessionNodeLevels;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.SessionNode;
import com.elvazo.treeTable.general.TreeNode;
import com.elvazo.treeTable.liveData.LiveDataNode;
import com.elvazo.treeTable.liveData.NodeKind;

public class TreeTable extends JTable {

    /**
     * Tree shown in the tree column. It holds the expansion state and the checkbox selection
     * model, and most methods here delegate to it.
     */
    public TreeTableRenderer tree;

    private TreeTableCellEditor cellEditor;

    /**
     * Set at construction. It picks the expansion listener, the header colour, the editor's
     * behaviour and which rows expandDefaultRows opens.
     */
    public TreeTableMode mode = TreeTableMode.CONFIGURE;

    /**
     * Written by RowHoverListener on every mouse move; it is 0 before the first move and -1 when
     * the pointer is past the last row.
     */
    int hoverRow;
    int hoverColumn;

    private int pendingRow = -1;
    private int pendingColumn = -1;

    private String searchText = "";

    /**
     * Key of the last trial branch opened in PROCESS mode. TrialExpansionListener writes it and
     * clearStaleSelection compares against it.
     */
    String selectedKey = "";

    /**
     * When true, the row under the pointer becomes the selected row; setupHoverSelection turns it
     * on.
     */
    public boolean hoverSelect = false;

    private boolean gridVisible = false;

    public int treeColumnOffset = 0;

    public int treeColumnIndex = 0;

    public TreeTable(BaseTreeModel treeModel, TreeTableMode mode) {
        this.mode = mode;

        // Built before setModel because the table model, the selection model and the default
        // renderer all need it.
        tree = new TreeTableRenderer(this, treeModel);

        // Only PROCESS, EXPORT, LIVEDATA and GQ get an expansion listener; every other mode gets
        // none.
        if (this.mode == TreeTableMode.PROCESS) {
            tree.addTreeExpansionListener(new TrialExpansionListener(this));
        } else if (this.mode == TreeTableMode.EXPORT) {
            tree.addTreeExpansionListener(new SourceExpansionListener(this));
        } else if (this.mode == TreeTableMode.LIVEDATA || this.mode == TreeTableMode.GQ) {
            tree.addTreeExpansionListener(new RefreshOnExpandListener(this));
        }

        super.setModel(new TreeTableModel(treeModel, tree));

        // The tree and the table share one selection: the tree uses the checkbox model directly
        // and the table uses its list-model view.
        tree.setSelectionModel(tree.selectionHandler.selectionModel);

        setSelectionModel(tree.selectionHandler.selectionModel.getSelectionListModel());

        // Cells whose column class is TreeTableColumns are drawn by the tree itself.
        setDefaultRenderer(TreeTableColumns.class, tree);
        setDefaultRenderer(JProgressBar.class, new ProgressBarCellRenderer());
        setDefaultRenderer(JComboBox.class, new OperatorCellRenderer());
        setDefaultEditor(JComboBox.class, new OperatorCellEditor());

        // Default height for every row; updateRowHeights later sets a height per row from each
        // node.
        setRowHeight(20);

        //CELL ROLLOVER HIGHLIGHTING  
        addMouseMotionListener(new RowHoverListener(this));
        //REVERT ROLLOVER ON MOUSE EXIT
        addMouseListener(new HoverExitListener(this));

        this.setFocusable(false);

        // Only the first column gets a width here; setColumnWidths leaves columns past the end of
        // the array untouched.
        setColumnWidths(new int[]{150});

        // The editor for tree-column cells takes the renderer and the mode, so it is created after
        // both are set.
        cellEditor = new TreeTableCellEditor(tree, this, this.mode);
        setDefaultEditor(TreeTableColumns.class, cellEditor);

        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        if (this.mode == TreeTableMode.CADENCE_SUBJECT) {
            getTableHeader().setBackground(TreeTableUtils.darkBlueColor);
        } else {
            getTableHeader().setBackground(new Color(0xe8e8e8));
        }

        getTableHeader().setDefaultRenderer(new LabelCellRenderer());
        getTableHeader().setPreferredSize(new Dimension(10, 30));
        getTableHeader().setReorderingAllowed(false);
        setFillsViewportHeight(false);
        setBackground(Color.white);
        setOpaque(false);
        setFont(TreeTableUtils.plainFont);
        setForeground(Color.gray);

        hideGrid(false);
    }

    public final void hideGrid(boolean hideBg) {
        gridVisible = false;
        setShowGrid(false);
    }

    public final void updateRowHeights() {
        Color color = Color.white;

        int width = 0;
        // Each view row is mapped to its model row before the tree is asked for its path. Every
        // TreeTableNode row gets its own height and an indent equal to the sum of the heights of
        // the TreeTableNode rows above it; for example, heights 20, 30 and 25 give indents 0, 20
        // and 50.
        for (int row = 0; row < getRowCount(); row++)
        {
            TreePath tp;
            if ((tp = tree.getPathForRow(convertRowIndexToModel(row))) != null)
            {

                LiveDataNode node;

                if (tp.getLastPathComponent() instanceof LiveDataNode) {
                    node = ((LiveDataNode) tp.getLastPathComponent());
                    // This runs before the TreeTableNode branch below, so a node that is both
                    // kinds is refreshed before its height is read.
                    if (node.kind == NodeKind.SHIMMER_DEVICE) {

                        if (node.active) {
                            node.refresh();
                        } else {
                            color = Color.green;
                        }

                    }
                }

                if (tp.getLastPathComponent() instanceof TreeTableNode) {
                    TreeTableNode ttNode;
                    ttNode = (TreeTableNode) tp.getLastPathComponent();
                    rowHeight = ttNode.getHeight();

                    setRowHeight(row, rowHeight);
                    ttNode.setIndent(width);
                    width += rowHeight;

                }

            }

        }
    }

    /**
     * Returns the row under the pointer rather than the table's own selection, so every caller,
     * including restoreSelection, gets the hover row, or -1 when the pointer was past the rows.
     */
    @Override
    public int getSelectedRow() {

        return hoverRow;

    }

    /**
     * Applies widths by column index. If the array is shorter than the column count, the extra
     * columns keep their widths, and entries beyond the last column are ignored. For example,
     * {150} on a three-column table sets only column 0 to a minimum and preferred width of 150.
     */
    public final void setColumnWidths(int[] widths) {
        for (int c = 0; c < getColumnModel().getColumnCount(); c++) {
            if (widths.length - 1 >= c) {
                TableColumn column = getColumnModel().getColumn(c);
                column.setMinWidth(widths[c]);
                column.setPreferredWidth(widths[c]);
            }
        }
    }

    /**
     * The row count is read again on each pass, so rows revealed by expanding row i are reached
     * later in the same loop and the whole tree ends up open.
     */
    public final void expandAll() {
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    /**
     * Opens the branches each mode shows by default. It uses the same growing row count as
     * expandAll, so children of rows it opens are checked too. Modes not named here open
     * everything.
     */
    public final void expandDefaultRows() {

        if (mode == TreeTableMode.PROCESS) {
            for (int i = 0; i < tree.getRowCount(); i++) {
                TreePath tp = tree.getPathForRow(i);

                if (tp != null) {
                    if (tp.getLastPathComponent() instanceof SessionNode) {
                        SessionNode node = (SessionNode) tp.getLastPathComponent();

                        // Session nodes are opened when their level equals one of the three level
                        // constants minus one.
                        if (node.level == SessionNodeLevels.FIRST_LEVEL - 1 || node.level == SessionNodeLevels.SECOND_LEVEL - 1 || node.level == SessionNodeLevels.THIRD_LEVEL - 1) {
                            tree.expandRow(i);
                        }
                    } else if (tp.getLastPathComponent() instanceof TreeNode) {
                        TreeNode node = (TreeNode) tp.getLastPathComponent();

                        if (node.nodeType == NodeType.ROOT || node.nodeType == NodeType.TRIAL || node.nodeType == NodeType.IMPORTED_SESSION) {
                            tree.expandRow(i);
                        }
                    }
                }
            }
        } else if (mode == TreeTableMode.EXPORT) {
            for (int i = 0; i < tree.getRowCount(); i++) {
                TreePath tp = tree.getPathForRow(i);

                if (tp != null) {
                    // Here and in the LIVEDATA branch, every row is cast to one node class, so the
                    // tree must hold only that class in these modes.
                    TreeNode node = (TreeNode) tp.getLastPathComponent();

                    if (node.nodeType == NodeType.ROOT || node.nodeType == NodeType.TRIAL || node.nodeType == NodeType.DATA_SOURCE || node.nodeType == NodeType.IMPORTED_SESSION) {
                        tree.expandRow(i);
                    }
                }

            }
        } else if (mode == TreeTableMode.LIVEDATA) {
            for (int i = 0; i < tree.getRowCount(); i++) {
                TreePath tp = tree.getPathForRow(i);

                if (tp != null) {
                    LiveDataNode node = (LiveDataNode) tp.getLastPathComponent();

                    if (node.kind == NodeKind.ROOT || node.kind == NodeKind.SHIMMER_DEVICE) {
                        tree.expandRow(i);
                    }
                }

            }
        } else if (mode == TreeTableMode.CROSS_SESSION_AGGREGATION || mode == TreeTableMode.MANAGE_STUDIES_TRIAL || mode == TreeTableMode.MANAGE_STUDIES_STUDY) {
            for (int i = 0; i < tree.getRowCount(); i++) {
                TreePath tp = tree.getPathForRow(i);

                if (tp != null) {
                    TreeNode node = (TreeNode) tp.getLastPathComponent();

                    if (node.nodeType == NodeType.ROOT || node.nodeType == NodeType.STUDY || node.nodeType == NodeType.TRIAL || node.nodeType == NodeType.DATA_SOURCE) {
                        tree.expandRow(i);
                    }
                }

            }
        } else {
            expandAll();
        }
    }

    public final void expandExportRows() {
        // Acts only in EXPORT and CROSS_SESSION_AGGREGATION; in other modes the tree is left as it
        // is.
        if (mode == TreeTableMode.EXPORT || mode == TreeTableMode.CROSS_SESSION_AGGREGATION || mode == TreeTableMode.CROSS_SESSION_AGGREGATION) {
            for (int i = 0; i < tree.getRowCount(); i++) {
                TreePath tp = tree.getPathForRow(i);

                if (tp != null) {
                    TreeNode node = (TreeNode) tp.getLastPathComponent();

                    if (node.nodeType == NodeType.ROOT || node.nodeType == NodeType.TRIAL || node.nodeType == NodeType.DATA_SOURCE) {
                        tree.expandRow(i);
                    }
                }

            }
        }
    }

    /**
     * Indexes at or past the row count are skipped, and any exception from the tree is printed
     * rather than passed on.
     */
    public final void expandRowAt(int r) {
        try {
            if (r < tree.getRowCount()) {
                tree.expandRow(r);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Collapsing from the top works because closing row r removes the rows of its descendants, so
     * the next index is the next row still shown and the loop stays within the shrinking row
     * count. With suspend, the static flag on CheckBoxTreeSelectionModel stays true for the whole
     * pass and is cleared after it.
     */
    public final void collapseAll(boolean suspend) {
        if (suspend) {
            CheckBoxTreeSelectionModel.suspended = true;
        }
        for (int r = 0; r < tree.getRowCount(); r++) {
            tree.collapseRow(r);
        }

        if (suspend) {
            CheckBoxTreeSelectionModel.suspended = false;
        }
    }

    /**
     * Works like collapseAll for one row: negative and too-large indexes are skipped, a failure
     * prints a message, and the finally block clears the suspend flag even then.
     */
    public final void collapseRowAt(int r, boolean suspend) {
        if (suspend) {
            CheckBoxTreeSelectionModel.suspended = true;
        }
        try {
            if (r < tree.getRowCount() && r >= 0) {
                tree.collapseRow(r);
            }
        } catch (Exception ex) {
            System.err.println("Non-blocking Exception caught safetly: tried to collapseTreePathRow but failed");
        } finally {
            if (suspend) {
                CheckBoxTreeSelectionModel.suspended = false;
            }
        }
    }

    /**
     * Removes checks from rows outside the branch named by selectedKey. For each visible row the
     * key comes from path component 1, the top-level node under the root, so each row is judged by
     * the branch it sits in. A row is unchecked only if it or an ancestor is checked and that
     * branch's key differs.
     */
    final void clearStaleSelection() {
        for (int i = 0; i < tree.getRowCount(); i++)
        {

            TreePath tp;
            com.elvazo.treeTable.general.SessionNode node;
            com.elvazo.treeTable.general.TreeNode treenode;

            if ((tp = tree.getPathForRow(i)) != null) {

                if (tp.getLastPathComponent() instanceof SessionNode) {
                    // SessionNode branches use path as their key, and TreeNode branches use key.
                    node = ((SessionNode) tp.getPathComponent(1));
                    String nodeKey = node.path;
                    if (!nodeKey.equals(selectedKey)) {
                        if (((CheckBoxTreeSelectionModel) tree.getSelectionModel()).isPathOrAncestorSelected(tp, true)) {
                            tree.getSelectionModel().removeSelectionPath(tp);
                        }
                    }
                }
                else if (tp.getLastPathComponent() instanceof TreeNode) {
                    treenode = ((TreeNode) tp.getPathComponent(1));
                    String nodeKey = treenode.key;
                    if (!nodeKey.equals(selectedKey)) {
                        if (((CheckBoxTreeSelectionModel) tree.getSelectionModel()).isPathOrAncestorSelected(tp, true)) {
                            tree.getSelectionModel().removeSelectionPath(tp);
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns null when r is at or past the row count, and also when the tree reports an
     * out-of-range index, which is printed rather than thrown.
     */
    public final TreePath getPathAtRow(int r) {
        TreePath tp = null;
        try {
            if (r < tree.getRowCount()) {
                tp = tree.getPathForRow(r);
                return tp;
            }

        } catch (ArrayIndexOutOfBoundsException ex) {
            System.out.println("Treetable ArrayIndexOutOfBoundsException");
            ex.printStackTrace();
        }
        return tp;
    }

    /**
     * Collapses without suspending the selection model, then empties the tree's row selection.
     */
    public final void collapseAndClearSelection() {

        collapseAll(false);
        tree.setSelectionRows(new int[0]);

    }

    public final TreePath getPathAtPoint(int x, int y) {

        return tree.getPathForLocation(x, y);

    }

    /**
     * Selects the hover row again, since getSelectedRow returns hoverRow here. Nothing happens
     * when hover selection is off or the row is -1 or past the end, for example after the pointer
     * has moved out below the last row.
     */
    public final void restoreSelection() {
        int s = 0;

        if (hoverSelect) {
            s = getSelectedRow();
        }

        if (hoverSelect && s >= 0 && s <= getRowCount() - 1) {
            setRowSelectionInterval(s, s);
        }
    }

    public final void removeSelection(TreePath tp) {
        ((CheckBoxTreeSelectionModel) tree.getSelectionModel()).removeSelectionPath(tp);
    }

    public final boolean isPathOrAncestorSelected(TreePath tp, boolean selected) {
        return ((CheckBoxTreeSelectionModel) tree.getSelectionModel()).isPathOrAncestorSelected(tp, false);
    }

    public final boolean isPathExpanded(TreePath tp) {
        return tree.isExpanded(tp);
    }

    public final void setSelectionEnabled(boolean status) {
        ((CheckBoxTreeSelectionModel) tree.getSelectionModel()).crossSessionAggregation = status;
    }

    public final void addSelectionPaths(TreePath[] paths) {
        tree.selectionHandler.selectionModel.addSelectionPaths(paths);
    }

    public final void setupHoverSelection() {
        hoverSelect = true;

        getTableHeader().setPreferredSize(AppConstants.TABLE_HEADER_SIZE);
        getTableHeader().setDefaultRenderer(new LabelCellRenderer());

        getTableHeader().setBackground(Color.white);

        addMouseListener(AppUtils.createHandCursorListener());
    }

    /**
     * Tells the table that the rows changed, then takes each row's height from its node again.
     */
    public final void refreshRows() {
        ((TreeTableModel) getModel()).fireTableDataChanged();
        // A full data-change event makes JTable drop its per-row heights, so they have to be set
        // again afterwards.
        updateRowHeights();
        repaint();
    }

    /**
     * Checks every visible row, or unchecks every row.
     */
    public final void setAllSelected(boolean selected) {
        if (selected) {
            // Only the rows now shown are listed; nodes inside collapsed branches are not added
            // here.
            TreePath[] paths = new TreePath[tree.getRowCount()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = tree.getPathForRow(i);
            }
            addSelectionPaths(paths);
        } else {
            clearRowSelection();
        }
        // treeDidChange makes the tree lay out and redraw again so the checkbox changes appear.
        tree.treeDidChange();
        repaint();
    }

    /**
     * Checks the row under the pointer.
     */
    public final void addSelection() {
        // A hoverRow of -1 or past the end gives a null path, so nothing is checked.
        TreePath path = getPathAtRow(hoverRow);
        if (path != null) {
            tree.selectionHandler.selectionModel.addSelectionPath(path);
            tree.treeDidChange();
            repaint();
        }
    }

    /**
     * Unchecks every row.
     */
    public final void clearRowSelection() {
        // Clears both the tree's checked paths and the table's own row selection.
        tree.clearSelection();
        clearSelection();
    }

    /**
     * Counts every node in the model whether its branch is expanded or not. For example, a root
     * with two children that each have one child gives 5 from countNodes and 4 here.
     */
    public final int countVisibleRows(TreeModel model) {
        // Excludes the root node
        return countNodes(model, model.getRoot()) - 1;
    }

    /**
     * Depth-first count of this node and all its descendants; the recursion goes as deep as the
     * tree does.
     */
    private int countNodes(TreeModel model, Object node) {
        int count = 1; // Count this node
        int childCount = model.getChildCount(node);

        // Traverse through children (recursively)
        for (int i = 0; i < childCount; i++) {
            Object child = model.getChild(node, i);
            count += countNodes(model, child);
        }

        return count;
    }

}
