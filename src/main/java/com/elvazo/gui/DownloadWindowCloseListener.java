package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * Listens for window closing interaction on the main download window. The dialog may
 * not be closed while a download is in progress.
 * 
 */
final class DownloadWindowCloseListener extends WindowAdapter{
	
	/** The dialog. */
	private DialogS3Download download;

	/**
	 * Instantiates a new download window close listener.
	 *
	 * @param download the download
	 */
	DownloadWindowCloseListener(DialogS3Download download){
		super();
		this.download = download;
	}
	
	/* (non-Javadoc)
 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
 */
@Override
	public final void windowClosing(WindowEvent we) {
		// Closing is refused while downloading. Otherwise an indeterminate run has its service
		// stopped first; a failed stop is printed, and the progress handler is still finished
		// before the window is disposed.
		if(DialogS3Download.downloading){
			JOptionPane.showMessageDialog(null, "Window Closing not supported while download is in progress.",null,JOptionPane.WARNING_MESSAGE);
		}
		else{
			if(DialogS3Download.indeterminateProgress){
				try {
					MainWindow.getDownloadService().stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				MainWindow.getDownloadProgressHandler().finish();
			}
			download.setVisible(false);
			download.dispose();					  					
		}
	}
}
