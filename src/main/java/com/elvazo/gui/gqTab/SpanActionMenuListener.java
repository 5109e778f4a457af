/*
 * Runs device actions from a row's context menu. The pressed item's name holds the view row index,
 * which is converted to a model row and resolved to a tree node. The node's identifier goes to the
 * matching SpanManager call, and the item text picks the action: exact matches for most items,
 * substring matches for the two LED toggles.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.treeTable.display.DeviceTreeItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.TreeMap;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

final class SpanActionMenuListener extends MouseAdapter {

	private GqHardwarePanel tab;


	SpanActionMenuListener(GqHardwarePanel tab) {
		this.tab = tab;
	}


	@Override
	public final void mousePressed(MouseEvent mouseEvent) {

		String menuText = ((JMenuItem) mouseEvent.getComponent()).getText();
		String rowName = ((JMenuItem) mouseEvent.getComponent()).getName();
		JMenuItem i = (JMenuItem) mouseEvent.getSource();

		int rowIndex = Integer.valueOf(rowName);
		rowIndex = this.tab.hardwareTable.convertRowIndexToModel(rowIndex);

		TreePath p;
		if ((p = this.tab.hardwareTable.getPathAtRow(rowIndex))
				== null) {
			return;
		}

		DeviceTreeItem device;
		device = (DeviceTreeItem) p
				.getLastPathComponent();

		SpanManager spanManager = this.tab.getSpanManager();
		// Text that matches no branch, including the two logging items, falls through and does
		// nothing.
		if (menuText.equals("Start Shimmer Test")) {
			SpanManager.startShimmerTest(device.getIdentifier());
		} else if (menuText.equals("Stop Shimmer Test")) {
			SpanManager.stopShimmerTest(device.getIdentifier());
		} else if (menuText.equals("Start Logging") ||
				menuText.equals("Stop Logging")) {
			// logging items have no action here
		} else if (menuText.equals(
				"Reset ECG to Heart Rate Algorithm for all Shimmers assigned to this Span")) {
			SpanManager.resetEcgToHeartRate(device.getIdentifier());
		} else if (menuText.contains("Toggle Span LED")) {
			SpanManager.toggleSpanLed(device.getIdentifier());
		} else if (menuText.contains("Toggle all Shimmer LEDs")) {
			SpanManager.toggleShimmerLeds(device.getIdentifier());
		} else if (menuText.equals("Program SPAN Firmware")) {
			// The firmware dialog opens only when span info exists for the device. It first
			// receives a sorted map with the single key 7 and a one-element device list.
			InfoSpan cfg = SpanManager.getSpanInfo(device.getIdentifier());
			if (cfg != null) {
				TreeMap options = new TreeMap<>();
				options.put(7, null);
				this.tab.mainWindow.firmwareDialog.setHardwareVersions(
						options);

				this.tab.mainWindow.firmwareDialog.setBootstrapDevices(
						Arrays.asList(new InfoSpan[] { cfg }));
				this.tab.mainWindow.firmwareDialog.setVisible(
						true);
			}
		} else if (menuText.equals("Reset SPAN")) {
			// Reset is the only action that goes through the panel's span manager instance rather
			// than a static call.
			spanManager.resetSpan(device.getIdentifier());
		}
	}
}
