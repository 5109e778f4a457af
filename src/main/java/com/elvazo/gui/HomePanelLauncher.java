/*
 * Runnable that places a new PanelHome in a new 1100x730 JFrame and shows it. Closing that frame
 * ends the application through the attached window listener.
 */
package com.elvazo.gui;

import javax.swing.JFrame;

final class HomePanelLauncher implements Runnable
{

    	@Override
	public final void run()
    	{
    		PanelHome ph = new PanelHome();
    		
    		JFrame uw = new JFrame();
    		
    		uw.getContentPane().add(ph);
    		uw.setSize(1100, 730);
    		uw.setVisible(true);
    		
    		uw.addWindowListener(new HomePanelExitOnCloseListener(this));
    	}

} // End of class HomePanelLauncher
