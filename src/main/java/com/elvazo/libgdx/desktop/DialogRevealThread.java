/*
 * Thread that moves the launcher frame's content pane into DesktopLauncher3DRAShimmer.firstDialog
 * and shows that dialog. Afterward it puts the dialog's pane back into the frame and redraws the
 * frame.
 */
package com.elvazo.libgdx.desktop;

import javax.swing.JFrame;

final class DialogRevealThread extends Thread {
    private JFrame frame;
    
     DialogRevealThread(JFrame frameTemp) {
        this.frame = frameTemp;
    }

    @Override
    public final void run() {
    	DesktopLauncher3DRAShimmer.firstDialog.setContentPane(frame.getContentPane());
    	// firstDialog is modal, so this call blocks the thread until the dialog is hidden, and the
    	// frame steps below run only after that.
    	DesktopLauncher3DRAShimmer.firstDialog.setVisible(true);
    	frame.setContentPane(DesktopLauncher3DRAShimmer.firstDialog.getContentPane());
	    frame.setVisible(true);
	    frame.repaint();
	    frame.revalidate();
    }
}
