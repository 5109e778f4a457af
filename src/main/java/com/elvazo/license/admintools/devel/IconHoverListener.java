/*
 * Mouse listener for a button that puts the window's shared refreshImage back on the button when
 * the pointer leaves it.
 */
package com.elvazo.license.admintools.devel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

final class IconHoverListener extends MouseAdapter {
	private LauncherDevelConsensysPROLicensingAdmin _window;
	private JButton _button;

	IconHoverListener(LauncherDevelConsensysPROLicensingAdmin window, JButton button) {
		super();
		_window = window;
		_button = button;
	}

	@Override
	public final void mouseEntered(MouseEvent mouseevent) {
		JButton button = (JButton) mouseevent.getSource();
	}

	@Override
	public final void mouseExited(MouseEvent mouseevent) {
		JButton button = (JButton) mouseevent.getSource();
		// The icon is set on the button given to the constructor, not on the event source, so this
		// listener must be attached to that same button.
		_button.setIcon(new ImageIcon(LauncherDevelConsensysPROLicensingAdmin.refreshImage));
	}
}
