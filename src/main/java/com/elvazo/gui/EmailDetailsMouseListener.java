/*
 * Drives a close-icon label on the details form: hovering swaps the label between the hover and
 * normal close icons, and pressing hides the form; the event source must be a JLabel for the casts
 * to succeed.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

    final class EmailDetailsMouseListener extends MouseAdapter{

        private DialogEmailUserDetails details;

        EmailDetailsMouseListener(DialogEmailUserDetails iDetails){
            details = iDetails;
        }
        
	public void mouseEntered(MouseEvent me){
            JLabel label = (JLabel)me.getSource();
            label.setIcon(details.closeHoverIcon);
	}
	
	public void mouseExited(MouseEvent me){
            JLabel label = (JLabel)me.getSource();
            label.setIcon(details.closeIcon);
	}	
	
	public void mousePressed(MouseEvent me){
            details.setVisible(false);
	}
}
