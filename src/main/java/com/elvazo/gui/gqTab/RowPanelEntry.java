package com.elvazo.gui.gqTab;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The cell of one sensor in the dashboard grid and the labels in it, kept so the cell can be
 * updated in place when the sensor's data arrives. A label the cell does not show is null.
 */
final class RowPanelEntry {

	private final PanelGQShimmerGrid grid;
	private final JPanel panel;
	private final JLabel nameLabel;
	private final JLabel syncLabel;
	private final JLabel recordLabel;
	private final JLabel batteryLabel;
	private final JLabel heartLabel;
	private final JLabel hrValueLabel;
	private final JLabel gsrValueLabel;
	private final JLabel deviceLabel;

	RowPanelEntry(PanelGQShimmerGrid grid, JPanel panel, JLabel nameLabel, JLabel syncLabel, JLabel recordLabel, JLabel batteryLabel,
			JLabel heartLabel, JLabel hrValueLabel, JLabel gsrValueLabel, JLabel deviceLabel) {
		this.grid = grid;
		this.panel = panel;
		this.nameLabel = nameLabel;
		this.syncLabel = syncLabel;
		this.recordLabel = recordLabel;
		this.batteryLabel = batteryLabel;
		this.heartLabel = heartLabel;
		this.hrValueLabel = hrValueLabel;
		this.gsrValueLabel = gsrValueLabel;
		this.deviceLabel = deviceLabel;
	}

	JPanel getPanel() {
		return panel;
	}

	JLabel getNameLabel() {
		return nameLabel;
	}

	JLabel getSyncLabel() {
		return syncLabel;
	}

	JLabel getRecordLabel() {
		return recordLabel;
	}

	JLabel getBatteryLabel() {
		return batteryLabel;
	}

	JLabel getHeartLabel() {
		return heartLabel;
	}

	JLabel getHrValueLabel() {
		return hrValueLabel;
	}

	JLabel getGsrValueLabel() {
		return gsrValueLabel;
	}

	JLabel getDeviceLabel() {
		return deviceLabel;
	}
}
