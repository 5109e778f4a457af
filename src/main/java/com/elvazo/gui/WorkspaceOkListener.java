/*
 * Starts a WorkspaceSaveWorker for the pressed button; the worker's constructor runs here on the
 * event thread, then execute moves the rest of the work to a background thread.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class WorkspaceOkListener implements ActionListener{
	
	final DialogChooseWorkspace workspace;
	
	WorkspaceOkListener(DialogChooseWorkspace dialog){
		workspace = dialog;
	}
	
	public void actionPerformed(ActionEvent ae) {
                		
            JButton button = (JButton) ae.getSource();
            WorkspaceSaveWorker saver = new WorkspaceSaveWorker(this, button);
            saver.execute();
	}
    }
