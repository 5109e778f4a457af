package com.elvazo.gui;

import com.elvazo.renderedSlotsAndDocks.DockIconType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Highlights the reset slots icon on hover and starts resetting the dock's slots when pressed.
 */
final class ResetSlotsMouseListener extends MouseAdapter{

	/** The depending panel. */
	final DockCardPanel owner;

	/**
	 * Instantiates a new reset slots mouse listener.
	 *
	 * @param dockCardPanel the depending panel
	 */
	ResetSlotsMouseListener(DockCardPanel dockCardPanel) {
		owner=dockCardPanel;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
    public final void mouseEntered(MouseEvent e) {
		JLabel source=(JLabel) e.getSource();
		// Orange on hover; mouseExited puts the grey icon back.
		source.setIcon((Icon) DockCardPanel.dockIcons.get(DockIconType.RESET_SLOTS_ORANGE));
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
    public final void mouseExited(MouseEvent e) {
		JLabel source=(JLabel) e.getSource();
		source.setIcon((Icon) DockCardPanel.dockIcons.get(DockIconType.RESET_SLOTS_GREY));
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
    public final void mousePressed(MouseEvent e) {
		List names=new ArrayList();
		JLabel source=(JLabel) e.getSource();
		// The label's name is what identifies the dock whose slots are reset.
		names.add(source.getName());
		if(names.size()>0){
			// The loading indicator is turned on here, on the event thread, before the background
			// slot reset starts.
			owner.setBusy(true);			
			// The slot reset runs in a SwingWorker so the event thread is not blocked. Unlike the
			// dock listeners, there is no warning branch here.
			ResetSlotsWorker worker=new ResetSlotsWorker(this,source,names);
			worker.execute();
		}
	}

		
}
