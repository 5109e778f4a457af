/*
 * Shows the logging dialog's content panel in a 640 by 300 frame, centered on screen, whose close
 * button ends the process through WarningFrameExitListener, then resumes the dialog's countdown.
 */
package com.elvazo.gui.gqTab;

import java.awt.Color;

import javax.swing.JFrame;

final class WarningFrameLauncher implements Runnable
{
	@Override
	public final void run()
	{
		DialogNumberOfShimmerGQsLogging dialog = new DialogNumberOfShimmerGQsLogging(null);
		JFrame frame = new JFrame();
		frame.getContentPane().add(dialog.getContentPanel());
		frame.setTitle("Warning");
		frame.setBackground(Color.white);
		frame.setSize(640, 300);
		frame.setVisible(true);
		frame.setLocationRelativeTo(null);
		// The default close does nothing, so closing acts only through the exit listener added
		// next.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WarningFrameExitListener(this));
		dialog.resumeCountdown();
	}
}
