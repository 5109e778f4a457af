package com.elvazo.gui.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Translucent panel laid over a disabled chart: it shows a centred message and swallows mouse input
 * to what lies below. Its component name is "DisableOverlay", by which the chart window's layout
 * code recognises it.
 */
public class DisableOverlay extends JPanel {

	private static final Color COVER_COLOR = new Color(255, 255, 255, 180);
	private final JLabel messageLabel = new JLabel("", JLabel.CENTER);

	public DisableOverlay() {
		super(new GridBagLayout());
		setName("DisableOverlay");
		setOpaque(false);
		messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD, 18f));
		messageLabel.setForeground(Color.DARK_GRAY);
		add(messageLabel);
		MouseAdapter swallow = new MouseAdapter() { };
		addMouseListener(swallow);
		addMouseMotionListener(swallow);
		addMouseWheelListener(swallow);
	}

	/**
	 * @param message the text shown in the middle of the overlay
	 */
	public void setMessage(String message) {
		messageLabel.setText(message);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(COVER_COLOR);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}
}
