/*
 * Stores the DialogForceStopRecording it is given; its action handler has an empty body, so action
 * events change nothing.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForceStopRecordingListener implements ActionListener{
    
    private DialogForceStopRecording recording;
    
    ForceStopRecordingListener(DialogForceStopRecording iRecording){
        recording = iRecording;
    }
    
    @Override
    public void actionPerformed(ActionEvent ae){

    }   
}
