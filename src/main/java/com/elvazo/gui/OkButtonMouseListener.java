/*
 * On a right-click, logs the Ok button's on-screen X and Y coordinates to the trial name dialog's
 * logger. Other clicks are ignored here; the Ok action itself comes from OkButtonListener.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

final class OkButtonMouseListener extends MouseAdapter {
		private TrialNameDialog dialog;
		private JButton button;
		
		OkButtonMouseListener(TrialNameDialog d, JButton b){
			dialog = d; button = b;
		}
		
	    @Override
	    public final void mouseClicked(MouseEvent evt) {
	        if (SwingUtilities.isRightMouseButton(evt)) {
	            TrialNameDialog.log.logMessage("Start -> Ok button coordinate X" + button.getLocationOnScreen().x);
	            TrialNameDialog.log.logMessage("Start -> Ok button coordinate Y" + button.getLocationOnScreen().y);
	        }
	    }
	}
