/*
 * On a background thread it renames the thread and sleeps 100 ms. done() then runs on the event
 * thread and re-enables the button in finally, so the button returns even if the sleep is
 * interrupted and get() throws.
 */
package com.elvazo.gui.gqTab;

import javax.swing.JButton;
import javax.swing.SwingWorker;

final class RefreshButtonWorker extends SwingWorker {

	private JButton buttonRef;
	private RefreshButtonActionListener actionListener;


	RefreshButtonWorker(RefreshButtonActionListener actionListener, JButton buttonRef) {

		this.actionListener = actionListener;
		this.buttonRef = buttonRef;

	}


	@Override
	protected final void done() {

		try {

			get();

		} catch (Exception e) {

		} finally {

			buttonRef.setEnabled(true);

		}

	}

	@Override
	protected final Object doInBackground() throws InterruptedException {

		Thread.currentThread().setName("SwingWorker_btnRefreshAll");
		Thread.sleep(100);
		return null;
	}

}
