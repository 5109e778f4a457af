package com.elvazo.video;

import javax.swing.Icon;

/**
 * States of a video window, with the label and icons its state overlay shows. toString gives the
 * label, for example READY prints "Start".
 */
public enum VideoState {

	IDLE("Connect", IconResources.usbConnectedWhiteIcon, IconResources.usbConnectedGreenIcon),
	LOAD("Loading", IconResources.waitWhiteIcon, IconResources.waitWhiteIcon),
	READY("Start", IconResources.playWhiteIcon, IconResources.playGreenIcon),
	STREAMING("Streaming", IconResources.playWhiteIcon, IconResources.playGreenIcon),
	CONNECTION_FAILED("Connection failed - retry", IconResources.warningWhiteIcon, IconResources.warningOrangeIcon);

	private final String label;
	private final Icon icon;
	private final Icon hoverIcon;

	private VideoState(String label, Icon icon, Icon hoverIcon) {
		this.label = label;
		this.icon = icon;
		this.hoverIcon = hoverIcon;
	}

	public final Icon getIcon() {
		return icon;
	}

	/**
	 * The icon shown while the pointer is over the overlay.
	 */
	public final Icon getHoverIcon() {
		return hoverIcon;
	}

	@Override
	public final String toString() {
		return label;
	}
}
