/*
 * Toggles the owning camera device between active and inactive when its label is pressed. The
 * label icon then shows the new state. Hover enter and exit only change the label highlight.
 */
package com.elvazo.video;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import com.elvazo.managers.video.AbstractVideoDevice;
import com.elvazo.managers.video.CameraDevice;

final class ToggleButtonListener extends MouseAdapter {

	private AbstractVideoDevice owner;

	ToggleButtonListener(AbstractVideoDevice d) {
		owner = d;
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
		// The owner must be a CameraDevice, or this cast throws.
		CameraDevice device = ((CameraDevice) owner);
		// The icon below reads the state back after this flip, so it always matches the new value.
		device.setActive(!(device.isActive()));

		((JLabel) event.getSource())
				.setIcon(((CameraDevice) this.owner).isActive() ? IconResources.silhouetteOrangeIcon
						: IconResources.silhouetteGreyIcon);
		return;
	}
}
