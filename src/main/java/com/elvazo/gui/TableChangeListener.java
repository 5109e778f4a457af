/*
 * Table model listener that, on any change, queues a TableRefreshTask on the AWT event queue
 * instead of recomputing row heights inside the change callback.
 */
package com.elvazo.gui;

import java.awt.EventQueue;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class TableChangeListener implements TableModelListener {
	final LiveDataPanel owner;
	
	TableChangeListener(LiveDataPanel owner) {
		this.owner = owner;
	}
	
			@Override
			public final void tableChanged(TableModelEvent tablemodelevent) {
				EventQueue.invokeLater(new TableRefreshTask(this));
			}
		}
