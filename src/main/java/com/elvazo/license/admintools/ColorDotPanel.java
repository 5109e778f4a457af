/*
 * Paints a filled circle of one colour over a panel that has no background colour of its own, for
 * use as a status dot.
 */
package com.elvazo.license.admintools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

final class ColorDotPanel extends JPanel
{
	private int diameter;
	private Color color;
	private LauncherConsensysPROLicensingAdmin admin;
	
	ColorDotPanel(LauncherConsensysPROLicensingAdmin admin, Color color, int diameter)
	{
		this.admin = admin;
		
	    setBackground(null);
	    setPreferredSize(new Dimension(17, 17));
	    
		this.color = color;
		this.diameter = 16;		
	}
	
	public final void paint(Graphics g)
	{
		super.paint(g);
		g.setColor(color);
		// The oval starts at the top-left corner and spans the 16-pixel diameter, just inside the
		// 17x17 preferred size.
		g.fillOval(0, 0, diameter, diameter);
	}
}
