/*
 * Sets the overlap toggle button's tooltip when the mouse enters it. It offers to enable
 * overlapping markers while all channels are aggregated and to disable them otherwise.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

final class TooltipMouseListener extends MouseAdapter {
	private JToggleButton overlapToggleButton;
	private AggregatePanel panel;
	
	TooltipMouseListener(AggregatePanel panel, JToggleButton overlapToggleButton){
		this.panel = panel;
		this.overlapToggleButton = overlapToggleButton;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		String str = AggregatePanel.aggregateAllChannels ? "Enable overlapping event markers"
				: "Disable overlapping event markers";
		overlapToggleButton.setToolTipText(str);
	}
}
