/*
 * Runs on the event thread and recomputes the row heights of the listener's panel table.
 */
package com.elvazo.gui.gqTab;

final class TableRefreshTask implements Runnable {

	private TableModelRefreshListener listener;

	TableRefreshTask(TableModelRefreshListener listener) {
		this.listener = listener;
	}


	@Override
	public final void run() {
		this.listener.tab.hardwareTable.updateRowHeights();
	}
}
