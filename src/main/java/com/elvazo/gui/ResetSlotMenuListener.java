package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 * Resets the slot named by the parent menu of the pressed item.
 */
final class ResetSlotMenuListener extends MouseAdapter{
	
	/** The dock panel. */
	private DockCardPanel owner;

	/**
	 * Instantiates a new reset slot menu listener.
	 *
	 * @param dockCardPanel the depending panel
	 */
	ResetSlotMenuListener(DockCardPanel dockCardPanel){
		super();
		this.owner=dockCardPanel;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
    public final void mousePressed(MouseEvent e){
		JMenuItem source=(JMenuItem) e.getSource();
		
		// The slot is named by the popup menu that holds the item, not by the item itself.
		String slotString=source.getParent().getName();
		
		String status = "Resetting Slot "+slotString+"..";
		MainWindow.logStatus(status);
		// Unlike the dock and slots resets, this one runs directly on the event thread, without a
		// worker.
		owner.dockManager.resetSlot(slotString);
	}
}
