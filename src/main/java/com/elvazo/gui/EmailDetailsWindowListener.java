/*
 * Ends the whole process with exit status 1 as soon as the watched window begins closing; the
 * stored launcher is never read.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EmailDetailsWindowListener extends WindowAdapter{
        
    private EmailDetailsLauncher launcher;
        
    EmailDetailsWindowListener(EmailDetailsLauncher iLauncher){
        launcher = iLauncher;
    }
        
    public void windowClosing(WindowEvent e){
        System.exit(1);	
    }       
}
