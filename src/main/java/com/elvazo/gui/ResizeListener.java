package com.elvazo.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Refreshes the dock panel's layout when it is resized.
 */
final class ResizeListener extends ComponentAdapter{
	
	/** The owner. */
	private DockCardPanel owner;

	
	/**
	 * Instantiates a new resize listener.
	 *
	 * @param dockCardPanel the reference
	 */
	ResizeListener(DockCardPanel dockCardPanel){
		super();
		this.owner=dockCardPanel;

		
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentAdapter#componentResized(java.awt.event.ComponentEvent)
	 */
	@Override
	public final void componentResized(ComponentEvent e){
		
		// Runs on every resize event, so one resize may refresh the layout many times.
		owner.refreshLayout();
	}

	
}
