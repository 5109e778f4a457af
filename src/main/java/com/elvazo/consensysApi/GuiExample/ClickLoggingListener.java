/*
 * Prints a marker each time the middle table's selection changes. It does nothing else and never
 * reads the frame it holds.
 */
package com.elvazo.consensysApi.GuiExample;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ClickLoggingListener implements ListSelectionListener {
	private AlgorithmConfigFrame window;

	ClickLoggingListener(AlgorithmConfigFrame window) {
		this.window = window;
	}

	public void valueChanged(ListSelectionEvent event) {
		System.out.print("Clicked");
	}

}
