package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * The select-all box of the device list: every sensor is checked, or unchecked, for
 * visualisation, and the views follow.
 */
final class SelectAllActionListener implements ActionListener {

	private final DeviceListPanel owner;

	SelectAllActionListener(DeviceListPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		boolean checked = ((JCheckBox) e.getSource()).isSelected();
		for (com.elvazo.treeTable.display.DeviceTreeItem item : GqHardwarePanel.shimmerNodes.values()) {
			owner.setRowChecked(item, checked);
		}
		DeviceListPanel.setAllChecked(checked);
		owner.updateSelectionCount();
		owner.controller.refreshLater();
	}
}
