package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener to maximise the visualisation over the hardware panels.
 */
final class PlotIconMouseListener extends MouseAdapter {

	/**
	 * The data panel
	 */
	private VisualisationPanel panel;

	/**
	 * Initialises the mouse listener.
	 * 
	 * @param dataPanel
	 *            the data panel
	 */
	PlotIconMouseListener(VisualisationPanel dataPanel) {
		this.panel = dataPanel;
	}

	/**
	 * Changes the maximise label icon on hover.
	 * 
	 * @param mouseEvent
	 *            the mouseEvent
	 */
	public final void mouseEntered(MouseEvent mouseEvent) {
		// While the pointer is over the label it shows the restore icon. mouseExited puts the
		// maximise icon back.
		panel.maximiseLabel.setIcon(panel.restoreIcon);
	}

	/**
	 * Changes the maximise label icon on exit hover.
	 * 
	 * @param mouseEvent
	 *            the mouseEvent
	 */
	public final void mouseExited(MouseEvent mouseEvent) {
		panel.maximiseLabel.setIcon(panel.maximiseIcon);
	}

	/**
	 * Hides the hardware and top bar, maximises the plots and updates the
	 * borders on button press.
	 * 
	 * @param mouseEvent
	 *            the mouseEvent
	 */
	public final void mousePressed(MouseEvent mouseEvent) {

		// These flags are static, so every VisualisationPanel sees the change. visibleFlag must be
		// false before it is passed to the two hide calls.
		VisualisationPanel.visibleFlag = false;
		panel.setHardwareVisible(VisualisationPanel.visibleFlag);
		panel.setTopBarVisible(VisualisationPanel.visibleFlag);
		VisualisationPanel.maximised = true;
		// maximised is true here, so the manager's top panel is made visible even though the
		// panel's own top bar was just hidden.
		panel.mainWindow.topPanel
				.setVisible(VisualisationPanel.maximised);
		panel.dashboardGrid.updateRootBorder(VisualisationPanel.maximised);
		// Borders are refreshed last, after every visibility change above.
		panel.updateBorders();
	}
}
