package com.elvazo.gui.gqTab;

import com.elvazo.treeTable.display.DeviceTreeItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * The check box of one sensor of the device list, named after the sensor: the sensor is checked,
 * or unchecked, for visualisation, and the views follow.
 */
final class SelectCheckBoxListener implements ActionListener {

	private final DeviceListPanel owner;

	SelectCheckBoxListener(DeviceListPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		JCheckBox checkBox = (JCheckBox) e.getSource();
		for (DeviceTreeItem item : GqHardwarePanel.shimmerNodes.values()) {
			if (item.id.equals(checkBox.getName())) {
				owner.setRowChecked(item, checkBox.isSelected());
			}
		}
		owner.updateSelectionCount();
		owner.controller.refreshLater();
	}
}
