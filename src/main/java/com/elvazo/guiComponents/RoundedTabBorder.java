/*
 * Draws a rounded rectangle outline with a small triangular tab rising from its top edge near the
 * right side, in a fixed color and stroke width. The constructor computes the stroke, antialiasing
 * hints and insets once. paintBorder rebuilds the shape from the current size and, when the
 * component has a parent, fills everything outside the shape with the parent's background so the
 * corners and the space beside the tab blend in.
 */
package com.elvazo.guiComponents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

public final class RoundedTabBorder extends AbstractBorder {
	
	private Color color;
	private int lineWidth = 4;
	private int radius = 8;
	private int tabHeight = 7;
	private Insets insets = null;
	private BasicStroke stroke = null;
	private int strokePad;
	private int padding = 4;
	private boolean enabled = true;
	private RenderingHints renderingHints;
	
	public RoundedTabBorder( Color color, int thickness, int radius, int tabHeight )	{
		lineWidth = thickness;
		this.radius = radius;
		this.tabHeight = tabHeight;
	
		this.color = color;
		stroke = new BasicStroke( thickness );
		// Half the stroke width keeps the outline inside the painted area; with thickness 4 it is
		// 2.
		strokePad = thickness / 2;
		renderingHints = 
			new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// The insets keep the corner radius clear on each side and add tabHeight at the top. With
		// radius 8, tabHeight 7 and thickness 1 they are (15, 8, 8, 8), since strokePad is 0.
		int pad = radius + strokePad;
		int spacingForTab = pad + tabHeight + strokePad;
		insets = new Insets(spacingForTab, pad, pad, pad);
	}
	
	public final Insets getBorderInsets(Component component) {
		return insets;
	}
	
	/**
	 * The argument is not filled in; the one Insets object built in the constructor is returned on
	 * every call.
	 */
	public final Insets getBorderInsets(Component component, Insets insets) {
		return getBorderInsets(component); 
	}

	public final void paintBorder (Component c, Graphics g, int x, int y, int width, int height) {
		
		Graphics2D g2 = (Graphics2D)g;
		// With width 100, height 50, thickness 4 and tabHeight 7, the body spans x 2 to 98 and y 7
		// to 46, and the tab's base runs from x 75 to 85 at y 9 with its tip at (80, 2).
		int bottomLineY = height - lineWidth - this.tabHeight;
		
		RoundRectangle2D.Double body = new RoundRectangle2D.Double(
				0 + strokePad, 
				0 + this.tabHeight,
				width - lineWidth,
				bottomLineY, 
				radius,
				radius);
						
		Polygon tabPolygon = new Polygon();
		// The base sits strokePad below the body's top edge, so the triangle overlaps the body and
		// their union has no gap.
		tabPolygon.addPoint(width - 25, strokePad + this.tabHeight);
		tabPolygon.addPoint(width - 15, strokePad + this.tabHeight);
		tabPolygon.addPoint(width - 20, strokePad);
		
		Area area = new Area(body);
		area.add(new Area(tabPolygon));
				
		// setRenderingHints replaces all hints on the caller's graphics, not just antialiasing.
		g2.setRenderingHints(renderingHints);
		
		// Paint corners
		Component parent = c.getParent();
		if (parent != null) {
			Color bg = parent.getBackground();
			Rectangle rect = new Rectangle(0, 0, width, height);
			Area borderRegion = new Area(rect);
			borderRegion.subtract(area);
			Shape oldClip = g2.getClip();
			g2.clip(borderRegion);
			g2.setColor( bg );
			g2.fillRect(0, 0, width, height);
			// The original clip is restored before the outline is drawn, or the stroke would be cut
			// along its edge.
			g2.setClip(oldClip);
		}
		g2.setColor( color );
		g2.setStroke( stroke );
		g2.draw( area );
	}
}
