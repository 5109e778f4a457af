package com.elvazo.gui;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a time of the event marker table (start, end or duration, in milliseconds) as a duration
 * text; with relative set, positive times are shown as offsets into the session.
 */
@SuppressWarnings("serial")
final class TimeCellRenderer extends DefaultTableCellRenderer {
	private final DialogAddEditDeleteEventMarkersPlayback dialog;
	private final boolean relative;

	TimeCellRenderer(DialogAddEditDeleteEventMarkersPlayback dialog, boolean relative) {
		this.dialog = dialog;
		this.relative = relative;
	}

	@Override
	protected final void setValue(Object value) {
		if (value instanceof Number) {
			setText(dialog.formatMarkerTime(((Number) value).doubleValue(), relative));
		} else {
			setText(value == null ? "" : value.toString());
		}
	}
}
