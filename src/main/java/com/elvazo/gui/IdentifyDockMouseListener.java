package com.elvazo.gui;

import com.elvazo.renderedSlotsAndDocks.DockIconType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Highlights the identify dock icon on hover and starts identifying the dock when pressed.
 */
final class IdentifyDockMouseListener extends MouseAdapter{

	/** The depending panel. */
	final DockCardPanel owner;

	/**
	 * Instantiates a new identify dock mouse listener.
	 *
	 * @param dockCardPanel the depending panel
	 */
	IdentifyDockMouseListener(DockCardPanel dockCardPanel) {
		owner=dockCardPanel;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
    public final void mouseEntered(MouseEvent e) {
		JLabel source=(JLabel) e.getSource();
		// Orange on hover; mouseExited puts the grey icon back.
		source.setIcon((Icon) DockCardPanel.dockIcons.get(DockIconType.IDENTIFY_DOCK_ORANGE));
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
    public final void mouseExited(MouseEvent e) {
		JLabel source=(JLabel) e.getSource();
		source.setIcon((Icon) DockCardPanel.dockIcons.get(DockIconType.IDENTIFY_DOCK_GREY));
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
    public final void mousePressed(MouseEvent e) {
		JLabel source=(JLabel) e.getSource();
		//get name of source
		List<String> id=new ArrayList<String>();
		
		// The label's name is what identifies the dock to the dock manager.
		id.add(source.getName());
		if(id.size()>0){
			// The loading indicator is turned on here, on the event thread, before the background
			// work starts.
			owner.setBusy(true);			
			// Identification runs in a SwingWorker so the event thread is not blocked while docks
			// are identified.
			IdentifyDockWorker worker=new IdentifyDockWorker(this,source,id);
			worker.execute();
		} else{
			JOptionPane.showMessageDialog(null, "Unable to identify this dock!", "Warning!", JOptionPane.WARNING_MESSAGE);
		}
	}
		
}
