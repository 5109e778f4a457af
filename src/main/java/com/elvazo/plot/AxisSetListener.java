package com.elvazo.plot;

import com.elvazo.guiComponents.LimitedTextField;
import com.elvazo.guiUtilities.plot.PlotDefaults;

import info.monitorenter.gui.chart.IAxis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The "Set" button of a plot's custom axis range panel. The button's name is the axis type; an
 * empty field keeps that bound as it is shown now. A y-axis range goes to the left or right y-axis,
 * an x-axis range to the x-axis, and the menu is closed.
 */
final class AxisSetListener implements ActionListener {

	private PlotFrame owner;
	private LimitedTextField maxField;
	private LimitedTextField minField;

	AxisSetListener(PlotFrame owner, LimitedTextField maxField, LimitedTextField minField) {
		this.owner = owner;
		this.maxField = maxField;
		this.minField = minField;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		Double min = parse(minField.getText());
		Double max = parse(maxField.getText());
		if (min == null && max == null) {
			return;
		}
		AxisType type = AxisType.valueOf(((JButton) event.getSource()).getName());
		if (type == AxisType.Y_AXIS_LEFT || type == AxisType.Y_AXIS_RIGHT) {
			owner.updateSetting(type == AxisType.Y_AXIS_LEFT, PlotDefaults.CUSTOM, min, max);
		} else if (type == AxisType.X_AXIS_TIME || type == AxisType.X_AXIS_FREQ) {
			IAxis axis = owner.chart.getAxisX();
			owner.getPlotManager().setXRange(min != null ? min : axis.getMin(), max != null ? max : axis.getMax());
		}
		owner.sendAxisBounds();
		owner.popupMenu.setVisible(false);
	}

	private static Double parse(String text) {
		String trimmed = text == null ? "" : text.trim();
		return trimmed.isEmpty() ? null : Double.valueOf(trimmed);
	}
}
