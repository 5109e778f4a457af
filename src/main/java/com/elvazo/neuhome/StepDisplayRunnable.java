package com.elvazo.neuhome;

/** 
 * Shows a step on the panel and brings the main window to the front for steps at index 0.
 */
final class StepDisplayRunnable implements Runnable {
	
	private NeuhomeController controller;
	private TestStep step;
	
	StepDisplayRunnable(NeuhomeController controller, TestStep step) {
		this.controller = controller;
		this.step = step;
	}
	
	/** Displays the current step and restores the main window. */
	@Override
	public final void run() {
		controller.view.showStep(step);
		if (step instanceof IndexedTestStep) {
			if (((IndexedTestStep) step).index == 0) {
				if (!controller.mainWindow.mainFrame.isShowing()) {
					return;
				}
				controller.mainWindow.mainFrame.setExtendedState(java.awt.Frame.MAXIMIZED_BOTH);
				controller.mainWindow.mainFrame.toFront();
			}
		}
	}
}
