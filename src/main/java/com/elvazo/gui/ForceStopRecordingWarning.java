/*
 * Shows the force-stop recording warning in a borderless 525 by 245 frame that holds the content
 * panel of a DialogForceStopRecording built with the controller and that frame, then restarts its
 * countdown once the frame is visible.
 */
package com.elvazo.gui;

import com.elvazo.consensysApi.Abstract.DeviceRegistry;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JFrame;

final class ForceStopRecordingWarning implements Runnable{
    
    private MainWindow controller;
    
    ForceStopRecordingWarning(MainWindow iController){
        controller = iController;
    }
    
    public void run(){
                
        JFrame dialog = new JFrame();
        DialogForceStopRecording recording = new DialogForceStopRecording(controller, dialog);
        
        dialog.setUndecorated(true);
        dialog.getContentPane().add(recording.getContentPanel());
        dialog.setTitle("Warning");
        dialog.setBackground(Color.white);
        dialog.setSize(525, 245);
        dialog.setVisible(true);
        dialog.setLocationRelativeTo(null); 
        dialog.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); 
        // With no window decoration, this grey line is the only visible edge of the frame.
        dialog.getRootPane().setBorder(BorderFactory.createLineBorder(Color.GRAY));
	    
        recording.restartCountdown();
	}
}
