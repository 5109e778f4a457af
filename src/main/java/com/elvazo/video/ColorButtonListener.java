/*
 * Opens a color chooser when the owning camera device's button label is pressed, and stores the
 * chosen color on that device's series overlay. Hover enter and exit only toggle the label
 * highlight through PlotControls.
 */
package com.elvazo.video;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JLabel;

import com.elvazo.managers.video.AbstractVideoDevice;
import com.elvazo.managers.video.CameraDevice;
import com.elvazo.video.recording.SeriesOverlay;

final class ColorButtonListener extends MouseAdapter {

	private AbstractVideoDevice owner;

	ColorButtonListener(AbstractVideoDevice device) {
		owner = device;
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		PlotControls.highlight(event);
		return;
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		PlotControls.unhighlight(event);
		return;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		JLabel source = (JLabel) event.getSource();
		// The owner must be a CameraDevice, or this cast throws ClassCastException.
		SeriesOverlay overlay = ((CameraDevice) owner).getSeriesOverlay();
		// A device with no series overlay ignores the press.
		if (overlay != null) {
			// The dialog starts at the overlay's current color. It returns null when the user
			// cancels.
			Color chosenColor = JColorChooser.showDialog(null,
					"Change Button Background", overlay.getColor());
			// On cancel the color stays unchanged. Otherwise only red, green and blue are stored,
			// so alpha is dropped.
			if (chosenColor != null)
				overlay.setColor(new int[] { chosenColor.getRed(),
						chosenColor.getGreen(), chosenColor.getBlue() });
		}
		return;
	}
}
