/*
 * Mouse handler for the clear-plots label: it highlights the label on hover and, on press, asks
 * the camera device's overlay to clear its series if an overlay exists. The cast to CameraDevice
 * holds because PlotControls attaches it only to camera devices.
 */
package com.elvazo.video;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.elvazo.managers.video.AbstractVideoDevice;
import com.elvazo.managers.video.CameraDevice;
import com.elvazo.video.recording.SeriesOverlay;

final class ClearPlotsHandler extends MouseAdapter {

	private AbstractVideoDevice controller;

	ClearPlotsHandler(AbstractVideoDevice controller) {
		this.controller = controller;
	}

	public void mouseEntered(MouseEvent e) {
		PlotControls.highlight(e);
	}

	public void mouseExited(MouseEvent e) {
		PlotControls.unhighlight(e);
	}

	public void mousePressed(MouseEvent e) {
		SeriesOverlay renderer = ((CameraDevice) controller).getSeriesOverlay();
		if (renderer != null) {
			renderer.clearSeries();
		}
	}

}
