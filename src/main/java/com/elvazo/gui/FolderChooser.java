/*
 * Lets the user choose a location and name for a new folder. On construction it finds the first
 * JList in its own component tree and wraps each of its mouse listeners whose class name contains
 * "FilePane" in a FilePaneClickFilter. On approval it reads the name from the parent panel's text
 * field, rejects names containing / : \ * ? " < > |, and rejects names already present in the
 * current directory.
 */
package com.elvazo.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;

import com.elvazo.consensys.common.AppConstants;

public final class FolderChooser extends JFileChooser {
	/**
	 * Owner panel: it supplies the folder name field, receives the entered name in folderName, and
	 * provides the logger.
	 */
	final TrialSessionPanel parent;
	
	public FolderChooser(TrialSessionPanel parent) {
		this.parent = parent;
		JList list;
		MouseListener[] listeners;
		// The chooser's component tree must contain a JList; a null result from findList would
		// fail on this call.
		int length = (listeners = (list = this.findList(this)).getMouseListeners()).length;
		
		// Single clicks on the file list are filtered so that only double clicks reach the original handler
		for(int i = 0; i < length; ++i) {
			MouseListener listener = listeners[i];
			if (listener.getClass().getName().indexOf("FilePane") >= 0) {
				list.removeMouseListener(listener);
				list.addMouseListener(new FilePaneClickFilter(this, listener));
			}
		}

	}

	/**
	 * Depth-first search that checks the component itself before its children, in order, and
	 * returns the first JList found, or null when the subtree has none.
	 */
	private JList findList(Component component) {
		if (component instanceof JList) {
			return (JList)component;
		} else if (component instanceof Container) {
			Container container = (Container)component;
			Component[] children;
			int length = (children = container.getComponents()).length;
			
			for(int i = 0; i < length; ++i) {
				JList found;
				if ((found = this.findList(children[i])) != null) {
					return found;
				}
			}

			return null;
		} else {
			return null;
		}
	}

	@Override
	public final void approveSelection() {
		// folderName is stored on the parent before validation, so it holds the entered text even
		// when the name is rejected.
		this.parent.folderName = this.parent.folderNameField.getText();
		if (!this.parent.folderName.contains("/") && !this.parent.folderName.contains(":") && !this.parent.folderName.contains("\\") && !this.parent.folderName.contains("*") && !this.parent.folderName.contains("?") && !this.parent.folderName.contains("\"") && !this.parent.folderName.contains("<") && !this.parent.folderName.contains(">") && !this.parent.folderName.contains("|")) {
			File currentDirectory;
			String absolutePath = (currentDirectory = this.getCurrentDirectory()).getAbsolutePath();
			String folderPath = absolutePath + AppConstants.FILE_SEPARATOR + this.parent.folderName;
			this.parent.logger.log("the existing folder is " + folderPath);
			File folder;
			// Example: current directory /data and name trial1 give /data, separator, trial1; if
			// that path exists, the dialog shows and the chooser stays open.
			if ((folder = new File(folderPath)).exists()) {
				JOptionPane.showMessageDialog(this, "This folder already exists. Please, select another name for the folder", "Folder already exists", JOptionPane.INFORMATION_MESSAGE);
			} else {
				// Only this call accepts the selection; every rejection path leaves the chooser
				// open.
				super.approveSelection();
			}
		} else {
			JOptionPane.showMessageDialog(this, "The folder name can not contain the following characteres: / : \\ * ? \" < > | \n please choose another name for the folder", "Invalid name", JOptionPane.INFORMATION_MESSAGE);
		}

	}
}
