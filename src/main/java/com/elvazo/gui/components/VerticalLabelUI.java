package com.elvazo.gui.components;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that draws a label's text and icon turned a quarter turn, so that it reads from bottom
 * to top (anticlockwise) or from top to bottom (clockwise). Width and height of the label's
 * preferred size are swapped accordingly.
 */
public class VerticalLabelUI extends BasicLabelUI {

	private final boolean clockwise;
	private final Rectangle paintIconR = new Rectangle();
	private final Rectangle paintTextR = new Rectangle();
	private final Rectangle paintViewR = new Rectangle();

	/**
	 * @param clockwise true to read the text from top to bottom, false from bottom to top
	 */
	public VerticalLabelUI(boolean clockwise) {
		this.clockwise = clockwise;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension size = super.getPreferredSize(c);
		return new Dimension(size.height, size.width);
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		Dimension size = super.getMinimumSize(c);
		return new Dimension(size.height, size.width);
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		Dimension size = super.getMaximumSize(c);
		return new Dimension(size.height, size.width);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		String text = label.getText();
		Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
		if (icon == null && text == null) {
			return;
		}
		FontMetrics fm = g.getFontMetrics();
		Insets insets = c.getInsets();
		// The view is laid out in the rotated frame, where width and height trade places.
		paintViewR.x = insets.left;
		paintViewR.y = insets.top;
		paintViewR.width = c.getHeight() - (insets.top + insets.bottom);
		paintViewR.height = c.getWidth() - (insets.left + insets.right);
		paintIconR.setBounds(0, 0, 0, 0);
		paintTextR.setBounds(0, 0, 0, 0);
		String clippedText = layoutCL(label, fm, text, icon, paintViewR, paintIconR, paintTextR);

		Graphics2D g2 = (Graphics2D) g.create();
		AffineTransform tr = g2.getTransform();
		if (clockwise) {
			tr.rotate(Math.PI / 2);
			tr.translate(0, -c.getWidth());
		} else {
			tr.rotate(-Math.PI / 2);
			tr.translate(-c.getHeight(), 0);
		}
		g2.setTransform(tr);
		if (icon != null) {
			icon.paintIcon(c, g2, paintIconR.x, paintIconR.y);
		}
		if (text != null) {
			int textX = paintTextR.x;
			int textY = paintTextR.y + fm.getAscent();
			if (label.isEnabled()) {
				paintEnabledText(label, g2, clippedText, textX, textY);
			} else {
				paintDisabledText(label, g2, clippedText, textX, textY);
			}
		}
		g2.dispose();
	}
}
