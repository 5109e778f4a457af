/*
 * Paints a 14-pixel circle filled with a two-color radial gradient inside a 17 by 17 icon, leaving
 * a one-pixel margin on the top and left. One gradient Paint is built once and shared by every
 * instance.
 */
package com.elvazo.guiComponents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.RadialGradientPaint;

import javax.swing.Icon;

public final class GradientIcon implements Icon {

	private static final float[] fractions = {0.1f, 0.35f};
	private static final Color[] colors = { new Color(0xBFE9FF), new Color(0x1658AE) };
	/**
	 * The center (5, 3) and radius 15 are in the graphics' own coordinates and are not shifted by
	 * the x and y passed to paintIcon.
	 */
	private static final Paint gradientPaint = new RadialGradientPaint(5.0f, 3.0f, 15.0f, fractions, colors, MultipleGradientPaint.CycleMethod.NO_CYCLE);

	public final void paintIcon(Component component, Graphics graphic, int x, int y) {
		Graphics2D g2d = (Graphics2D)graphic;
		g2d.setPaint(gradientPaint);
		graphic.fillOval(x + 1, y + 1, 14, 14);
	}
	
	public final int getIconWidth() {
		return 17;
	}
	
	public final int getIconHeight() {
		return 17;
	}  
}
