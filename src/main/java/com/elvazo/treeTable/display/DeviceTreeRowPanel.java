/*
 * Shows one hardware tree row as a horizontal strip of fixed-size labels, filled once from its
 * DeviceTreeItem when the panel is built. Later changes reach the screen only when callers update
 * the labels the getters hand out. The row's width comes from HardwareTreeModel's default width
 * and its height from the item.
 */
package com.elvazo.treeTable.display;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * One sensor laid out in a row of labels: name with its connection state, status, sampling rate,
 * packet reception, battery, SD card, time since the last sample, span and sync state. The labels
 * are filled from the sensor's row when the panel is built; callers keep them up to date through
 * the getters.
 */
public class DeviceTreeRowPanel extends DevicePanelBase {

	/**
	 * Kept after construction only so isSelectable can read the item's disabled flag.
	 */
	private final DeviceTreeItem item;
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

	public DeviceTreeRowPanel(DeviceTreeItem item) {
		this.item = item;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// With a null background, Swing paints the panel with its parent's background.
		setBackground(null);
		Font font = new Font("Calibri", Font.PLAIN, 14);

		nameLabel = label(item.getDisplayName(), font, 160);
		nameLabel.setFont(new Font("Calibri", Font.BOLD, 14));
		connectionLabel = label("", font, 24);
		connectionLabel.setIcon(item.getConnectionIcon());
		statusLabel = label("", font, 24);
		statusLabel.setIcon(item.getStatusIcon());
		samplingLabel = label(item.getSamplingText(), font, 80);
		rateLabel = label(item.getSyncText(), font, 60);
		batteryLabel = label("", font, 24);
		batteryLabel.setIcon(item.getBatteryIcon());
		batteryLabel.setToolTipText(item.getBatteryTooltip());
		sdLabel = label("", font, 24);
		sdLabel.setIcon(item.getSdIcon());
		sdLabel.setToolTipText(item.getSdTooltip());
		offsetLabel = label(item.getTimeText(), font, 70);
		spanLabel = label("", font, 24);
		spanLabel.setIcon(item.getSpanIcon());
		spanLabel.setToolTipText(item.spanId);
		syncLabel = label("", font, 24);
		syncLabel.setIcon(item.syncIcon);
		syncLabel.setToolTipText("Number of Syncs: " + item.syncCount);

		// This array, not the field order, sets the left-to-right order, so the connection icon
		// sits before the name. Each label is followed by a 5-pixel gap.
		JLabel[] labels = { connectionLabel, nameLabel, statusLabel, samplingLabel, rateLabel, batteryLabel, sdLabel,
				offsetLabel, spanLabel, syncLabel };
		for (JLabel label : labels) {
			add(label);
			add(Box.createRigidArea(new Dimension(5, 0)));
		}
		// The glue takes up whatever width is left. Labels use 514 pixels, gaps 50 and the border
		// 5, so 569 of the default 640 (700 - 60), leaving 71 pixels here.
		add(Box.createHorizontalGlue());
		setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		setPreferredSize(new Dimension(HardwareTreeModel.getDefaultWidth(), item.getRowHeight()));
	}

	/**
	 * Minimum, preferred and maximum sizes are equal, so BoxLayout never stretches or squeezes a
	 * label. The height is 24 whatever the row height is.
	 */
	private JLabel label(String text, Font font, int width) {
		JLabel label = new JLabel(text, SwingConstants.LEFT);
		label.setFont(font);
		label.setForeground(textColor);
		label.setBackground(valueBackground);
		Dimension size = new Dimension(width, 24);
		label.setPreferredSize(size);
		label.setMinimumSize(size);
		label.setMaximumSize(size);
		return label;
	}

	/** Rows of sensors a span has claimed can be selected; unclaimed ones cannot. */
	public final boolean isSelectable() {
		return !item.disabled;
	}

	/**
	 * The getters return the labels the panel shows, so setting text, icons or tooltips on them
	 * changes the row directly.
	 */
	public final JLabel getNameLabel() {
		return nameLabel;
	}

	public final JLabel getConnectionLabel() {
		return connectionLabel;
	}

	public final JLabel getStatusLabel() {
		return statusLabel;
	}

	public final JLabel getSamplingLabel() {
		return samplingLabel;
	}

	public final JLabel getRateLabel() {
		return rateLabel;
	}

	public final JLabel getBatteryLabel() {
		return batteryLabel;
	}

	public final JLabel getSdLabel() {
		return sdLabel;
	}

	public final JLabel getOffsetLabel() {
		return offsetLabel;
	}

	public final JLabel getSpanLabel() {
		return spanLabel;
	}

	public final JLabel getSyncLabel() {
		return syncLabel;
	}
}
