package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Mouse listener for grid panels; the handlers only read the source panel.
 */
final class GridPanelMouseListener extends MouseAdapter {

	/** The grid. */
	private PanelGQShimmerGrid grid;

	/**
	 * instantiates a new grid panel mouse listener.
	 *
	 * @param grid
	 *            the grid
	 */
	GridPanelMouseListener(PanelGQShimmerGrid grid) {
		// Stored for the handlers, which currently read only the event source.
		this.grid = grid;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mouseEntered(MouseEvent e) {

		// The source is cast to JPanel, so register this listener only on JPanel components, or
		// the handler throws ClassCastException.
		JPanel panel = (JPanel) e.getSource();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mouseExited(MouseEvent e) {

		JPanel panel = (JPanel) e.getSource();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mousePressed(MouseEvent e) {

		JPanel panel = (JPanel) e.getSource();

	}

}
