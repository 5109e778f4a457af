package com.elvazo.gui;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * The Class IdentifyDockWorker.
 */
final class IdentifyDockWorker extends SwingWorker{
	
	/** The dock label. */
	private JLabel label;
	
	/** The dock names. */
	private List names;
	
	/** The listener. */
	private IdentifyDockMouseListener listener;
	
	/**
	 * Instantiates a new identify dock worker.
	 *
	 * @param identifyDockMouseListener the listener
	 * @param a the dock label
	 * @param available the dock names
	 */
	IdentifyDockWorker(IdentifyDockMouseListener identifyDockMouseListener,
			JLabel a, List available) {
		this.listener=identifyDockMouseListener;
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
		String titleString = "Identifying "+this.label.getName()+"..";
		MainWindow.logStatus(titleString);
		this.listener.owner.titleLabel.setText(titleString);
		this.listener.owner.dockManager.identifyDocks(names, true);
		// Nothing is returned; the work is done only for its effect on the dock manager.
		return null;
	}

	/** The panel stops showing that it waits once the docks are identified. */
	@Override
	protected final void done() {
		this.listener.owner.setBusy(false);
	}
	

}
