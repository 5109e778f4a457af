package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.BootstrapFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;

import javax.swing.JOptionPane;

/**
 * The BootstrapActionListener class listens on each button of the bootstrap panel. If the ADD button is selected, the
 * bootstrap panel imports a file. If the REMOVE button is selected, the selected file is deleted.
 * 
 */
final class BootstrapActionListener implements ActionListener{

	/** The bootstrap panel. */
	private BootstrapPanel bootstrapPanel;
	
	/**
	 * Instantiates a new bootstrap action listener.
	 *
	 * @param bootstrapPanel the bootstrap panel
	 */
	BootstrapActionListener(BootstrapPanel bootstrapPanel){
		this.bootstrapPanel = bootstrapPanel;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Only the ADD and REMOVE commands are handled; any other command is ignored.
		if(e.getActionCommand().equals("ADD")) {
			bootstrapPanel.importFile();
		}
		else if(e.getActionCommand().equals("REMOVE")) {
			// An empty table is reported without asking for confirmation.
			if(bootstrapPanel.table.getRowCount() <= 0){
				JOptionPane.showMessageDialog(null,"No firmware available to remove!", "Info", JOptionPane.INFORMATION_MESSAGE);
			}
			else{
				int option = JOptionPane.showConfirmDialog(null, 
						"Are you sure you want to delete the selected bootstrap?", 
						"Info", 
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.ERROR_MESSAGE); 
				// No and a dismissed dialog delete nothing.
				if(option == JOptionPane.YES_OPTION){  // if yes button selected.
					try {
						// The lookup key is the column 0 text of the selected row. The map entry
						// is removed by file name, so the two must match for the entry to go.
						int selectedRow = bootstrapPanel.table.getSelectedRow();
						BootstrapFile bootstrap = selectedRow < 0 ? null : bootstrapPanel.bootstrapFiles.get(bootstrapPanel.table.getValueAt(selectedRow, 0).toString());
						// If no row is selected or the file is already gone, nothing is deleted or
						// removed from the map, and no message is shown.
						if(bootstrap != null && bootstrap.file .exists()){							
							 Files.delete(bootstrap.file .toPath());
							 bootstrapPanel.bootstrapFiles.remove(bootstrap.file .getName());
							 JOptionPane.showMessageDialog(null,"Successfully deleted:\n"+bootstrap.name , "Info", JOptionPane.INFORMATION_MESSAGE);	
						}
					}
					catch (NoSuchFileException x) {
						// The entry is looked up again only to print its path.
						BootstrapFile bootstrap = bootstrapPanel.bootstrapFiles.get(bootstrapPanel.table.getValueAt(bootstrapPanel.table.getSelectedRow(), 0).toString());
						System.err.format("%s: no such" + " file or directory%n", new File(bootstrap.file .getAbsolutePath()).toPath());
					}
					catch (DirectoryNotEmptyException x) {
						BootstrapFile bootstrap = bootstrapPanel.bootstrapFiles.get(bootstrapPanel.table.getValueAt(bootstrapPanel.table.getSelectedRow(), 0).toString());
						System.err.format("%s not empty%n",  new File(bootstrap.file .getAbsolutePath()).toPath());
					}
					catch (IOException x) {
						x.printStackTrace();
					}		
					// The table is rebuilt after every confirmed removal, whether or not the
					// delete succeeded.
					bootstrapPanel.refreshTable(Boolean.FALSE,null);									
				}
			}
		}
	}

}
