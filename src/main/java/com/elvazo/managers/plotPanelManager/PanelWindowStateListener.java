package com.elvazo.managers.plotPanelManager;

import com.elvazo.plot.BaseChartFrame;
import com.elvazo.plot.WindowState;
import com.elvazo.video.VideoWindow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;

/**
 * Sets a VideoWindow to MAXIMISED when its JFrame moves from not maximised to maximised. All other
 * transitions are ignored.
 */
final class PanelWindowStateListener extends WindowAdapter {

	private PlotPanel plotPanel;

	PanelWindowStateListener(PlotPanel plotPanel) {
		this.plotPanel = plotPanel;
	}

	@Override
	public final void windowStateChanged(WindowEvent e) {

		int oldState = e.getOldState();
		int newState = e.getNewState();
		BaseChartFrame w = null;
		if (e.getSource() instanceof JFrame) {
			javax.swing.JFrame jf = (JFrame) e.getSource();
			// The search holds the plots lock so the list cannot change while it is being
			// scanned.
			synchronized (plotPanel.plots) {
				for (BaseChartFrame f : (List<BaseChartFrame>) plotPanel.plots) { //find the video window belonging to this frame
					if (f != null && jf.getName().equals(f.getFrameName()) && f instanceof VideoWindow) {
						w = f;
						break;
					}
				}
			}
			if (w != null) {
				//window has just become maximised
				if ((oldState & JFrame.MAXIMIZED_BOTH) == 0) {
					if ((newState & JFrame.MAXIMIZED_BOTH) != 0) {
						w.displayMode = WindowState.MAXIMISED;
					}
				}

			}
		}
	}
}
