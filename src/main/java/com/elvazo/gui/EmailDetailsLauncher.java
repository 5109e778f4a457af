/*
 * Shows the user-details form in a new frame, sized and decorated from DialogEmailUserDetails'
 * static settings and centred on screen; closing that frame ends the process with status 1 through
 * EmailDetailsWindowListener.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import javax.swing.JFrame;

final class EmailDetailsLauncher implements Runnable{
    

    public void run(){
            
        DialogEmailUserDetails details = new DialogEmailUserDetails();
        
        JFrame frame = new JFrame();
        frame.setTitle("Enter Details");
        frame.setIconImage(AppConstants.windowIcon);
        frame.setUndecorated(DialogEmailUserDetails.undecorated);
        frame.getContentPane().add(details.getContainer());
        frame.setSize(DialogEmailUserDetails.largeSize);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);      
        frame.addWindowListener(new EmailDetailsWindowListener(this));
    }
        
}
