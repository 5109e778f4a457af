package com.elvazo.gui.gqTab;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The VIDEO ASSISTANT card of the export tab: a panel the video views are laid out in.
 */
public class VideoOverlayPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public VideoOverlayPanel() {
		super(new BorderLayout());
	}
}
