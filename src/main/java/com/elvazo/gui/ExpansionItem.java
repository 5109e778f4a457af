/*
 * Holds one expansion entry for a SignalProcessingConfigPanel: its title, normal and hover icons,
 * and tooltip. The constructor assigns them to package-visible fields.
 */
package com.elvazo.gui;

import javax.swing.ImageIcon;

public final class ExpansionItem {
	public ExpansionItem(SignalProcessingConfigPanel signalProcessingConfigPanel, String title, ImageIcon icon, ImageIcon hoverIcon, String tooltip) {
		this.signalProcessingConfigPanel = signalProcessingConfigPanel;
		this.title = title;
		this.icon = icon;
		this.hoverIcon = hoverIcon;
		this.tooltip = tooltip;
	}

	String title;
	ImageIcon hoverIcon;
	ImageIcon icon;
	String tooltip;
	private SignalProcessingConfigPanel signalProcessingConfigPanel;
}
