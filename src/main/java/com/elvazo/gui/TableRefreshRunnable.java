/*
 * Replaces the pair/unpair dialog's table rows with a given array and notifies listeners, packaged
 * as a Runnable so it can run later on whichever thread executes it.
 */
package com.elvazo.gui;

final class TableRefreshRunnable implements Runnable {
    private Object[][] rows;
    private DialogProgressBtPairUnpair dialogProgress;

    TableRefreshRunnable(DialogProgressBtPairUnpair dialogProgressBtPairUnpair, Object[][] rows) {
        this.dialogProgress = dialogProgressBtPairUnpair;
        this.rows = rows;
    }

    public final void run() {
        this.dialogProgress.tableModel.setRows(this.rows);
        this.dialogProgress.tableModel.fireTableDataChanged();
    }
}
