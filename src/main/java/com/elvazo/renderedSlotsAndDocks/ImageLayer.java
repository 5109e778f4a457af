package com.elvazo.renderedSlotsAndDocks;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * One layer of a rendered dock or slot: draws its image stretched over the whole layer, or nothing
 * while the image is null.
 */
public class ImageLayer extends JPanel {

	/** The image drawn; callers set it and then repaint the layer. */
	public Image image;

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		}
	}
}
