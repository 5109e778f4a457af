/*
 * Puts a DialogAddTrialDescription built with a null argument into a new 563 by 493 frame and
 * shows it centred on the screen. Closing the window ends the JVM.
 */
package com.elvazo.gui;

import javax.swing.JFrame;

final class TrialDescriptionLauncher
		implements Runnable {
	@Override
	public final void run() {
		final DialogAddTrialDescription contentPane;
		contentPane = new DialogAddTrialDescription(null);
		JFrame frame;
		(frame = new JFrame()).getContentPane().add(contentPane);
		frame.setSize(563, 493);
		frame.setVisible(true);
		frame.setLocationRelativeTo(null);
		frame.addWindowListener(new ExitOnCloseAdapter(this));
	}
}
