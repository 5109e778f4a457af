package com.elvazo.gui.gqTab;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One sensor's row of the device list: its check box and the labels of its row, kept so the row
 * can be updated in place when the sensor's data arrives.
 */
final class DeviceRow {

	private final DeviceListPanel list;
	private final JCheckBox checkBox;
	private final JLabel nameLabel;
	private final JLabel connectionLabel;
	private final JLabel statusLabel;
	private final JLabel samplingLabel;
	private final JLabel rateLabel;
	private final JLabel batteryLabel;
	private final JLabel sdLabel;
	private final JLabel offsetLabel;
	private final JLabel spanLabel;
	private final JLabel syncLabel;

	DeviceRow(DeviceListPanel list, JCheckBox checkBox, JLabel nameLabel, JLabel connectionLabel, JLabel statusLabel, JLabel samplingLabel,
			JLabel rateLabel, JLabel batteryLabel, JLabel sdLabel, JLabel offsetLabel, JLabel spanLabel, JLabel syncLabel) {
		this.list = list;
		this.checkBox = checkBox;
		this.nameLabel = nameLabel;
		this.connectionLabel = connectionLabel;
		this.statusLabel = statusLabel;
		this.samplingLabel = samplingLabel;
		this.rateLabel = rateLabel;
		this.batteryLabel = batteryLabel;
		this.sdLabel = sdLabel;
		this.offsetLabel = offsetLabel;
		this.spanLabel = spanLabel;
		this.syncLabel = syncLabel;
	}

	JCheckBox getCheckBox() {
		return checkBox;
	}

	JLabel getNameLabel() {
		return nameLabel;
	}

	JLabel getConnectionLabel() {
		return connectionLabel;
	}

	JLabel getStatusLabel() {
		return statusLabel;
	}

	JLabel getSamplingLabel() {
		return samplingLabel;
	}

	JLabel getRateLabel() {
		return rateLabel;
	}

	JLabel getBatteryLabel() {
		return batteryLabel;
	}

	JLabel getSdLabel() {
		return sdLabel;
	}

	JLabel getOffsetLabel() {
		return offsetLabel;
	}

	JLabel getSpanLabel() {
		return spanLabel;
	}

	JLabel getSyncLabel() {
		return syncLabel;
	}

	/**
	 * @return the label of the session the sensor records to; the device list shows none, so
	 *         null
	 */
	JLabel getSessionLabel() {
		return null;
	}

	/**
	 * @return the panel the row's check box sits in, null before it is added to one
	 */
	JPanel getRowPanel() {
		return checkBox.getParent() instanceof JPanel ? (JPanel) checkBox.getParent() : null;
	}
}
