package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * Listens for window closing interaction on the main editor window. The dialog may only
 * be closed when the operation has finished or if cancelled.
 * 
 */
final class EditorWindowCloseListener extends WindowAdapter{
	
	/** The dialog. */
	private EditorWindow dialog;
	
	/**
 * Instantiates a new editor window close listener.
 *
 * @param editorWindow the editor window
 */
EditorWindowCloseListener(EditorWindow editorWindow){
		super();
		dialog = editorWindow;
	}
	
	/* (non-Javadoc)
 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
 */
@Override
	public final void windowClosing(WindowEvent we) {
		// The same rules as ProgressCloseListener, but only Export panels are guarded. A repeated
		// close during a cancel only shows a message, because there is no callback to resend
		// through.
		if(dialog.panelName.contains("Export")){
				if(dialog.operationInProgress){
					JOptionPane.showMessageDialog(null,"Window Closing not supported while operation in process");
		   	}
		   	else if(dialog.closing) {
		   		dialog.dispose();
		   		dialog.setVisible(false);
		   	}	
		}
		else if(dialog.closing){
			JOptionPane.showMessageDialog(null,"Window in process of closing..");
		}
		else if(dialog.cancelling){
			JOptionPane.showMessageDialog(null,"Operation in process of cancelling..");
		}
		else{
			dialog.confirmClose(Boolean.TRUE);
		}
	}
	
}
