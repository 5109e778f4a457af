/*
 * Runnable that saves the live data table's state, refreshes the selection and plots, and then
 * expands the rows that match the panel's deviceNodesCache.
 */
package com.elvazo.gui;

import com.elvazo.treeTable.common.TreeTableUtils;

final class ViewRefreshTask implements Runnable {
    private LiveDataPanel parent;

    /**
     * object initializer.
     * 
     * @param pp
     *            the parent instance.
     */
    ViewRefreshTask(final LiveDataPanel pp) {
        this.parent = pp;
    }

    @Override
    public final void run() {
        parent.storeTableState();
        parent.refreshSelectionAndPlots();
        TreeTableUtils.expandRowsMatching(parent.liveDataTable,
                parent.deviceNodesCache);
    }
}
