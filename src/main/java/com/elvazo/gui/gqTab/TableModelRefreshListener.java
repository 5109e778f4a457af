/*
 * On every table model change, queues a task on the AWT event queue that later recomputes the
 * hardware table's row heights.
 */
package com.elvazo.gui.gqTab;

import java.awt.EventQueue;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class TableModelRefreshListener implements TableModelListener {

	final GqHardwarePanel tab;

	TableModelRefreshListener(GqHardwarePanel tab) {
		this.tab = tab;
	}


	@Override
	public final void tableChanged(TableModelEvent tableModelEvent) {

		EventQueue.invokeLater(new TableRefreshTask(this));
	}
}
