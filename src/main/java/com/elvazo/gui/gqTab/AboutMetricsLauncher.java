/*
 * Shows the GSR group metrics content in its own window: the dialog is built in metrics mode, its
 * content pane is moved into a new frame with the app icon, and the frame is sized to the dialog's
 * shared size and shown.
 */
package com.elvazo.gui.gqTab;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JPanel;

import com.elvazo.consensys.common.AppConstants;

/*
 * Opens the GSR group metrics dialog content in its own frame.
 */
final class AboutMetricsLauncher implements Runnable {

	@Override
	public final void run() {

		DialogAboutGSRGroupMetrics metrics;
		JFrame frame;
		Container contentPane;
		
		metrics  = new DialogAboutGSRGroupMetrics(AboutDialogMode.GSR_GROUP_METRICS);
		
		frame = new JFrame();
		frame.setIconImage(AppConstants.appIcon);
		
		contentPane = frame.getContentPane();
		// The cast requires the dialog's content pane to be a JPanel, or a ClassCastException is
		// thrown here.
		contentPane.add((JPanel) metrics.getContentPane());
		
		frame.setSize(DialogAboutGSRGroupMetrics.dialogSize);
		// Passing null centres the frame on the screen.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		frame.addWindowListener(new ExitOnCloseListener(this));
		
	}

}
