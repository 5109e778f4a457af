/*
 * Runnable queued by TableChangeListener after a model change; it recomputes the live table's row
 * heights.
 */
package com.elvazo.gui;

final class TableRefreshTask implements Runnable {
    private TableChangeListener parent;
    
    TableRefreshTask(TableChangeListener parent) {
    	this.parent = parent;
    }
    
	@Override
	public final void run() {
		this.parent.owner.liveDataTable.updateRowHeights();
	}
}
