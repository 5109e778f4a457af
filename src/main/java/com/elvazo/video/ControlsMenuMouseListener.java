/*
 * Shows a right-click popup over the video window, only while the application is in internal mode.
 * The popup has a switch to show the controls and, for camera devices only, a switch for face
 * recognition. Entering the component resets the window frame's cursor to the default.
 */
package com.elvazo.video;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.components.OnOffMenu;
import com.elvazo.managers.video.CameraDevice;

final class ControlsMenuMouseListener extends MouseAdapter {
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	public final void mouseClicked(MouseEvent event) {
		// Left and middle clicks are ignored outright.
		if (event.getButton() == MouseEvent.BUTTON1 || event.getButton() == MouseEvent.BUTTON2) return;
		
		if (event.getButton() == MouseEvent.BUTTON3 && AppUtils.getInternalMode()) {
			// A new menu is built on every right click, so the emptiness check always passes and
			// the items show the current option and face recognition states.
			JPopupMenu menu = new JPopupMenu();
			menu.removeAll();
			if (menu.getSubElements().length == 0) {
				OnOffMenu showControlsItem = new OnOffMenu("Show controls", videoFrame.showOptions);
				showControlsItem.setListener(new ShowControlsAction(this));
				menu.add(showControlsItem);
				// The face recognition switch is added only for a CameraDevice, because
				// FaceRecognitionAction casts the device to that type.
				if (videoFrame.device instanceof CameraDevice) {
					boolean faceRecognitionEnabled = ((CameraDevice)videoFrame.device).isFaceRecognitionEnabled();
					OnOffMenu faceRecognitionItem = new OnOffMenu("Face recognition", faceRecognitionEnabled);
					faceRecognitionItem.setListener(new FaceRecognitionAction(this));
					menu.add(faceRecognitionItem);
				}
			}
			// The menu opens at the click point, in the clicked component's coordinates.
			menu.show(event.getComponent(), event.getX(), event.getY());
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	public final void mouseEntered(MouseEvent event) {
		videoFrame.frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * @param videoFrame
	 */
	ControlsMenuMouseListener(VideoWindow videoFrame) {
		super();
		this.videoFrame = videoFrame;
	}
	final VideoWindow videoFrame;
}
