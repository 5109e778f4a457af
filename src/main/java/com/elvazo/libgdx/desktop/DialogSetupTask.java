/*
 * Runnable queued on the Swing event thread. It sizes DesktopLauncher3DRAShimmer.secondDialog to
 * 400 by 400 with flow layout at position 300,300, gives it the frame's content pane, and shows
 * it.
 */
package com.elvazo.libgdx.desktop;

import java.awt.FlowLayout;

import javax.swing.JFrame;

final class DialogSetupTask implements Runnable {
		private JFrame frame;
		DialogSetupTask(JFrame frameTemp) {
			this.frame = frameTemp;
		}

	    @Override
	    public final void run() {
	      	DesktopLauncher3DRAShimmer.secondDialog.setSize(400, 400);
		    FlowLayout flowLayout = new FlowLayout();
		    DesktopLauncher3DRAShimmer.secondDialog.setLayout(flowLayout );
			
			DesktopLauncher3DRAShimmer.secondDialog.setLocation(300, 300);


		    DesktopLauncher3DRAShimmer.secondDialog.setSize(400,400);
		    // A component can have only one parent, so installing the frame's content pane here
		    // takes it out of the frame.
		    DesktopLauncher3DRAShimmer.secondDialog.setContentPane(frame.getContentPane());
		    // The dialog is modal, so this call returns only once it is hidden.
		    DesktopLauncher3DRAShimmer.secondDialog.setVisible(true);
	    }
	    
	}
