package com.elvazo.gui;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * The Class ResetDockWorker.
 */
final class ResetDockWorker extends SwingWorker{
	
	/** The dock label. */
	private JLabel label;
	
	/** The dock names. */
	private List names;
	
	/** The listener. */
	private ResetDockMouseListener listener;
	
	/**
	 * Instantiates a new reset dock worker.
	 *
	 * @param resetDockMouseListener the listener
	 * @param a the dock label
	 * @param available the dock names
	 */
	ResetDockWorker(ResetDockMouseListener resetDockMouseListener,
			JLabel a, List available) {
		this.listener=resetDockMouseListener;
		this.label=a;
		this.names=available;
	}

	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#doInBackground()
	 */
	@Override
	protected final Object doInBackground() {
		// Runs on the worker's background thread. The label name appears in both the status log
		// and the panel title.
		String status="Resetting  "+this.label.getName()+"..";
		MainWindow.logStatus(status);
		this.listener.owner.titleLabel.setText(status);
		this.listener.owner.dockManager.resetDocks(this.names, true);
		// Nothing is returned; the work is done only for its effect on the dock manager.
		return null;
	}

	/** The panel stops showing that it waits once the docks are reset. */
	@Override
	protected final void done() {
		this.listener.owner.setBusy(false);
	}
	

}
