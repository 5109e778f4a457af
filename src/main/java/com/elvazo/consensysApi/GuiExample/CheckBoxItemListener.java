/*
 * Keeps the owning plot panel's pendingUpdate flag equal to the check box state, reading
 * isSelected on each item event rather than the event itself.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class CheckBoxItemListener implements ItemListener {
	private JCheckBox checkBox;
	private PlotSignalsPanel owner;
	
	CheckBoxItemListener(PlotSignalsPanel msp, JCheckBox j) {
		owner = msp;
		checkBox = j;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent arg0) {
		if (checkBox.isSelected()) {
			owner.pendingUpdate = true;
		} else {
			owner.pendingUpdate = false;
		}
	}

}
