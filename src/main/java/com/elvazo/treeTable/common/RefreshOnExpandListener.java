/*
 * Recomputes row heights and indents on the owning table after any expand or collapse, because
 * either one changes which nodes sit in which rows.
 */
package com.elvazo.treeTable.common;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

final class RefreshOnExpandListener implements TreeExpansionListener {

    private TreeTable tree;

    RefreshOnExpandListener(TreeTable tt) {
        tree = tt;
    }

    @Override
    public final void treeExpanded(TreeExpansionEvent e) {

        tree.updateRowHeights();

    }

    @Override
    public final void treeCollapsed(TreeExpansionEvent e) {
        tree.updateRowHeights();
    }

}
