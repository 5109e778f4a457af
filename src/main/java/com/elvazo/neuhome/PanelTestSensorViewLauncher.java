/*
 * Shows a new sensor test view in an 1100 by 730 frame and exits the JVM once that frame starts
 * closing.
 */
package com.elvazo.neuhome;

import javax.swing.JFrame;

final class PanelTestSensorViewLauncher implements Runnable{
	public final void run(){
		PanelTestSensorView panelTest;
		(panelTest=new PanelTestSensorView()).setVisible(true);
		JFrame frame;
		frame=new JFrame();
		frame.getContentPane().add(panelTest);
		frame.setSize(1100,730);
		frame.setVisible(true);
		frame.addWindowListener(new ExitOnCloseListener(this));
	}

}
