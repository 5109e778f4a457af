/*
 * Toggles an internal frame between maximised and normal on a double click. Restoring the frame
 * also asks the PlotPanel to lay out its panels again.
 */
package com.elvazo.managers.plotPanelManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

final class PanelMaximiseListener extends MouseAdapter {

	private PlotPanel plotPanel;

	PanelMaximiseListener(PlotPanel plotPanel) {
		this.plotPanel = plotPanel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		try {
			//only react to even click counts (double clicks)
			if (e.getClickCount() % 2 != 0) {
				return;
			}

			// The listener must be attached to a JInternalFrame, because the event's component is
			// cast to one.
			JInternalFrame f = (JInternalFrame) e.getComponent();

			if (!f.isMaximum()) {
				f.setMaximum(true);
			} else {
				f.setMaximum(false);

				plotPanel.relayoutPanels();

			}

		} catch (PropertyVetoException e1) {
			e1.printStackTrace();
		}
	}
}
