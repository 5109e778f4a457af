/*
 * Builds a fixed, white placeholder panel shown when there is nothing to display: a bold grey
 * heading, a scaled grey icon and a centred grey message, stacked vertically. The inner column is
 * a BoxLayout panel that sits alone inside a GridBagLayout, which centres it both ways within the
 * outer panel. Everything is set up once in the constructor, and no method changes it afterwards.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

@SuppressWarnings("serial")
public final class NoDataPanel extends JPanel {
	private JPanel contentPanel;
	private JLabel titleLabel;
	private JLabel iconLabel;
	private Image noDataIcon;
	private JTextPane messagePane;
	private Font titleFont;
	private Font messageFont;
	private Color textColor;
	private Color backgroundColor;
	
	public NoDataPanel() {
		// The image is loaded from the root of the classpath, so the resource must be packaged
		// there.
		this.noDataIcon = new ImageIcon(getClass().getResource("/no data grey.png")).getImage();
		this.titleFont = new Font("Calibri", Font.BOLD, 20);
		this.messageFont = new Font("Calibri", Font.PLAIN, 18);
		this.textColor = Color.gray;
		this.backgroundColor = Color.white;
		
		this.setBackground(this.backgroundColor);
		this.setLayout(new GridBagLayout());
		// The outer empty border leaves 70 pixels above, 20 below and 20 to the right, with none
		// on the left. The 2-pixel light grey line is drawn inside that margin.
		this.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(70, 0, 20, 20),
				BorderFactory.createLineBorder(Color.lightGray, 2)));
		
		this.contentPanel = new JPanel();
		this.contentPanel.setLayout(new BoxLayout(this.contentPanel, BoxLayout.Y_AXIS));
		this.contentPanel.setBackground(this.backgroundColor);
		
		this.titleLabel = new JLabel("No devices selected!", JLabel.CENTER);
		this.titleLabel.setFont(this.titleFont);
		this.titleLabel.setForeground(this.textColor);
		this.titleLabel.setAlignmentX(CENTER_ALIGNMENT);
		
		this.iconLabel = new JLabel();
		// The icon is drawn at 96 x 96 whatever the source size.
		this.iconLabel.setIcon(new ImageIcon(this.noDataIcon.getScaledInstance(96, 96, Image.SCALE_SMOOTH)));
		this.iconLabel.setBorder(BorderFactory.createEmptyBorder(50, 20, 50, 20));
		// A null background makes the opaque label paint with its parent's white, so the 50 and 20
		// pixel padding shows as white.
		this.iconLabel.setBackground(null);
		this.iconLabel.setOpaque(true);
		this.iconLabel.setAlignmentX(CENTER_ALIGNMENT);
		
		this.messagePane = new JTextPane();
		this.messagePane.setPreferredSize(new Dimension(375, 100));
		this.messagePane.setEditable(false);
		this.messagePane.setFont(this.messageFont);
		this.messagePane.setForeground(this.textColor);
		this.messagePane.setText("Selected one or more devices of the same expansion board " +
				"type to configure the device(s)");
		this.messagePane.setBackground(null);
		
		StyledDocument doc = this.messagePane.getStyledDocument();
		SimpleAttributeSet center = new SimpleAttributeSet();
		StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
		// Centring is applied after setText so the range from 0 to the document length covers the
		// whole message. The final false merges alignment into the existing paragraph attributes
		// instead of replacing them.
		doc.setParagraphAttributes(0, doc.getLength(), center, false);
		
		this.contentPanel.add(this.titleLabel);
		this.contentPanel.add(this.iconLabel);
		this.contentPanel.add(this.messagePane);
		this.add(this.contentPanel);
	}
}
