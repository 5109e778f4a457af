package com.elvazo.gui.gqTab;

import com.elvazo.gui.MainWindow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Handles right-click events on grid panels, displaying a context menu for the
 * associated device.
 */
final class GridRightClickListener extends MouseAdapter {

	/** The grid. */
	private PanelGQShimmerGrid grid;

	/**
	 * Instantiates a new grid right click listener.
	 *
	 * @param grid
	 *            the grid
	 */
	GridRightClickListener(PanelGQShimmerGrid grid) {
		this.grid = grid;
	}

	@Override
	public final void mousePressed(MouseEvent e) {

		// The source is cast to JPanel and its name is the device key, so each grid panel must be
		// named with its device id.
		JPanel panel = (JPanel) e.getSource();
		String key = panel.getName();

		if (SwingUtilities.isRightMouseButton(e)) {
			// Popups are suppressed while the main window reports it is busy.
			if (!MainWindow.isBusy()) {

				MainWindow mainWindow = grid.mainWindow;
				DeviceListPanel.showRowPopup(key, e);
			}
		}
	}
}
