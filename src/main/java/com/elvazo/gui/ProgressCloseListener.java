package com.elvazo.gui;


import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * Listens for window closing interaction on the main editor window. The dialog may only
 * be closed when the operation has finished or if cancelled.
 * 
 */
final class ProgressCloseListener extends WindowAdapter{
	
	/** The dialog. */
	private EditorWindow dialog;
	
	/** The dialog callback. */
	private MainWindow dialogCallback;

	/**
 * Instantiates a new progress close listener.
 *
 * @param dialog the dialog
 * @param dialogCallback the dialog callback
 */
ProgressCloseListener(EditorWindow dialog, MainWindow dialogCallback){
		super();
		this.dialog = dialog;
		this.dialogCallback = dialogCallback;
	}
	
	/* (non-Javadoc)
 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
 */
@Override
	public final void windowClosing(WindowEvent we) {
		// Names are matched by substring. For these panels the close is refused while
		// operationInProgress, and the window is disposed only once closing is set. In every other
		// case nothing happens.
		if(dialog.panelName.contains("Export")||dialog.panelName.contains("Download")
				||dialog.panelName.contains("Import")||dialog.panelName.contains("Session")
				||dialog.panelName.contains("Apply Events Panel")){
				if(dialog.operationInProgress){
					JOptionPane.showMessageDialog(null,"Window Closing not supported while operation in process");
				}
				else if(dialog.closing) {
					dialog.dispose();
					dialog.setVisible(false);
				}
				
		}
		else if(dialog.closing) {
			JOptionPane.showMessageDialog(null,"Window in process of closing..");
		}
		else if(dialog.cancelling) {
			JOptionPane.showMessageDialog(null,"Operation in process of cancelling..");
			if(PanelConfigure.operation == ConfigOperation.DOCKED){
				dialogCallback.cancelDockedConfiguration();
			}
			else if(PanelConfigure.operation == ConfigOperation.BLUETOOTH){
				MainWindow.getBluetoothOperationHandler().cancelOperation();
			}
		}
		else {
			// No flag is set, so the user is asked. TRUE marks the request as a close.
			dialog.confirmClose(Boolean.TRUE);
		}
	}
	
}
