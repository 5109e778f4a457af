package com.elvazo.gui;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * The Class ResetSlotsWorker.
 */
final class ResetSlotsWorker extends SwingWorker{
	
	/** The dock label. */
	private JLabel label;
	
	/** The identifier list. */
	private List names;
	
	/** The listener. */
	private ResetSlotsMouseListener listener;
	
	/**
	 * Instantiates a new reset slots worker.
	 *
	 * @param resetslotsMouseListener the listener
	 * @param a the dock label
	 * @param available the dock names
	 */
	ResetSlotsWorker(ResetSlotsMouseListener resetslotsMouseListener,
			JLabel a, List available) {
		this.listener=resetslotsMouseListener;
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
		String status="Resetting Slots on "+this.label.getName()+"..";
		MainWindow.logStatus(status);
		this.listener.owner.titleLabel.setText(status);
		this.listener.owner.dockManager.resetSlots(this.names, true);
		// Nothing is returned; the work is done only for its effect on the dock manager.
		return null;
	}
	

}
