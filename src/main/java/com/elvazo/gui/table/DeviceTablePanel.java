package com.elvazo.gui.table;

import com.elvazo.driver.ShimmerDevice;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Collection;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Internal-mode summary of the devices known to the main window: one row per device in the given
 * (sorted) order, with its slot, name, MAC address, docked flag, whether the shimmer map holds it,
 * and the state recorded for its dock in the slot states map.
 */
public class DeviceTablePanel extends JPanel {

	/** Column titles of the summary table. */
	static final String[] COLUMNS = { "SLOT", "NAME", "MAC", "DOCKED", "IN SHIMMER MAP", "DOCK SLOT STATE" };

	private final DefaultTableModel model = new DefaultTableModel(COLUMNS, 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	private final JTable table = new JTable(model);

	public DeviceTablePanel() {
		super(new BorderLayout());
		setBackground(Color.white);
		table.setFillsViewportHeight(true);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * Replaces the rows with one per device of sortedDevices. A dock without an entry in
	 * slotStates shows an empty state.
	 */
	public void refresh(Map<?, ?> slotStates, Collection<? extends ShimmerDevice> sortedDevices, Map<?, ?> shimmerMap) {
		model.setRowCount(0);
		for (ShimmerDevice device : sortedDevices) {
			if (device == null) {
				continue;
			}
			Object state = slotStates.get(device.dockId);
			model.addRow(new Object[] { device.slotKey, device.getDeviceName(), device.macAddress, Boolean.valueOf(device.isDocked()),
					Boolean.valueOf(shimmerMap.containsKey(device.slotKey)), state == null ? "" : state.toString() });
		}
	}
}
