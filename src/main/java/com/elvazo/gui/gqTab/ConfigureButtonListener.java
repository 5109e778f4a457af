/*
 * Handles a press on an item of a row's popup menu, where the menu's name holds the view row
 * index. That index is converted to a model row, then to a tree path and then to a device looked
 * up by the node's MAC id. Both ids are parsed from hex text and handed, with the channel, to the
 * hardware panel's applyDeviceConfig.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.gui.MainWindow;
import com.elvazo.guiComponents.HexTextField;
import com.elvazo.guiComponents.LimitedTextField;
import com.elvazo.treeTable.display.DeviceTreeItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * The "CONFIGURE BUTTON" of the "Configure" menu of an unassigned sensor: the sensor of the
 * menu's row is configured with the radio id and group id typed in hex and the channel typed in
 * decimal.
 */
final class ConfigureButtonListener extends MouseAdapter {

	private final GqHardwarePanel tab;
	private final HexTextField deviceIdField;
	private final HexTextField groupIdField;
	private final LimitedTextField channelField;

	ConfigureButtonListener(GqHardwarePanel tab, HexTextField deviceIdField, HexTextField groupIdField, LimitedTextField channelField) {
		this.tab = tab;
		this.deviceIdField = deviceIdField;
		this.groupIdField = groupIdField;
		this.channelField = channelField;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JMenuItem item = (JMenuItem) e.getSource();
		JMenu menu = (JMenu) ((JPopupMenu) item.getParent()).getInvoker();
		// The menu name must be a decimal row number, because Integer.valueOf throws on anything
		// else and this call is outside the catch below.
		int rowIndex = tab.hardwareTable.convertRowIndexToModel(Integer.valueOf(menu.getName()));
		TreePath path = tab.hardwareTable.getPathAtRow(rowIndex);
		if (path == null) {
			return;
		}
		DeviceTreeItem node = (DeviceTreeItem) path.getLastPathComponent();
		// A null device, meaning none is known for this MAC id, ends the press with nothing
		// changed.
		Ieee802154Device device = (Ieee802154Device) MainWindow.getDevice(node.macId);
		if (device == null) {
			return;
		}
		int radioId;
		int groupId;
		try {
			// Trimming lets padded input through, so " 1A " parses to 26.
			radioId = Integer.parseInt(deviceIdField.getText().trim(), 16);
			groupId = Integer.parseInt(groupIdField.getText().trim(), 16);
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(null, "The device and group IDs must be hexadecimal numbers!", "Configure", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// This runs only when both ids parsed, so a bad id leaves the device untouched.
		tab.applyDeviceConfig(device, radioId, groupId, channelField.getIntValue());
	}
}
