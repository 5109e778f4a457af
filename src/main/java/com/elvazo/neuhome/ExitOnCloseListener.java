/*
 * Ends the whole JVM with exit status 1 as soon as the watched window starts closing, so no later
 * code runs.
 */
package com.elvazo.neuhome;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener extends WindowAdapter {
	private PanelTestSensorViewLauncher launcher;
	ExitOnCloseListener(PanelTestSensorViewLauncher aPanelTestSensorViewLauncher){
		launcher=aPanelTestSensorViewLauncher;
	}
	public final void windowClosing(WindowEvent e) {
		System.exit(1);
		
	}
}
