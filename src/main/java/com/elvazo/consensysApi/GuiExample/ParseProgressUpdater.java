package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driver.CallbackMessage;

/**
 * The Class ParseProgressUpdater.
 */
final class ParseProgressUpdater implements Runnable {
	
	/** The parse task. */
	private CallbackMessage parseTask;
	
	/** The view. */
	private FileImportFrame view;
	
	/**
	 * Instantiates a new parse progress updater.
	 *
	 * @param frame the frame
	 * @param task the task
	 */
	ParseProgressUpdater(FileImportFrame frame, CallbackMessage task) {
		// The task is read when run() executes, not when this object is built, so later changes to
		// its fields show up.
		this.view = frame;
		this.parseTask = task;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// This touches Swing components, so it belongs on the event dispatch thread.
		this.view.statusLabel.setText("Parsing " + this.parseTask.fileName + ": " + 
				Double.toString(this.parseTask.progress));
		// Progress is treated as a fraction and truncated, so 0.456 gives a bar value of 45.
		this.view.progressBar.setValue((int) (this.parseTask.progress * 100));
	}
}
