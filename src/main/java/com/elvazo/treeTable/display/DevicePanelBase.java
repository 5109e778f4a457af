package com.elvazo.treeTable.display;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Base of the panels that draw a hardware tree row: the colours they share for text, value
 * backgrounds and values that are unknown or not in use.
 */
public abstract class DevicePanelBase extends JPanel {

	protected Color textColor = Color.gray;
	/** Null, so value labels show the background of the panel behind them. */
	protected Color valueBackground = null;
	protected Color mutedColor = Color.lightGray;
}
