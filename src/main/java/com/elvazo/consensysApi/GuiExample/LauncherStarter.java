/*
 * Creates the launcher, stores it as the static instance and shows its main frame, printing any
 * exception.
 */
package com.elvazo.consensysApi.GuiExample;

final class LauncherStarter implements Runnable {

	@Override
	public final void run() {
		try {
			(LauncherConsensysApi.instance = new LauncherConsensysApi()).mainFrame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
