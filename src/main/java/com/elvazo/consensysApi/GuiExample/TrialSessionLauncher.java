/*
 * A Runnable that creates and shows a TableTrialAndSession window, printing any exception thrown
 * while doing so.
 */
package com.elvazo.consensysApi.GuiExample;

final class TrialSessionLauncher implements Runnable {
	TrialSessionLauncher() {
	}

	public final void run() {
		try {
			TableTrialAndSession frame = new TableTrialAndSession();
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
