/*
 * Thins plot lines by one unit per click. The button's name picks one series, or every trace when
 * it is "All Plot Channels".
 */
package com.elvazo.plot;

import info.monitorenter.gui.chart.ITrace2D;

import java.awt.BasicStroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;

final class StrokeDecreaseListener implements ActionListener {
	private PlotFrame owner;
	private JFormattedTextField valueField;
	
	StrokeDecreaseListener(PlotFrame owner, JFormattedTextField valueField) {
		this.owner = owner;
		this.valueField = valueField;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		String seriesName = ((JButton)event.getSource()).getName();
		
		if (seriesName.equals("All Plot Channels")) {
			// Holds the trace list's lock while the strokes are replaced.
			synchronized (owner.plotController.traces) {
				for (ITrace2D trace : (List<ITrace2D>) owner.plotController.traces) {
					if (trace != null) {
						BasicStroke stroke = (BasicStroke) trace.getStroke();
						// Widths below 1 are left alone, so a width never goes below 0; e.g. 1.5
						// becomes 0.5 and then stays.
						if (stroke.getLineWidth() >= 1.0F) {
							// BasicStroke can't be changed in place, so a copy with every other
							// property kept replaces it.
							trace.setStroke(new BasicStroke(stroke
									.getLineWidth() - 1.0F, stroke.getEndCap(),
									stroke.getLineJoin(), stroke.getMiterLimit(),
									stroke.getDashArray(), stroke.getDashPhase()));
						}
					}
				}
			}
		} else {
			seriesName = ((JButton)event.getSource()).getName();
			float width = owner.plotController.getLineWidth(seriesName);
			if (width >= 1.0F) {
				// The width is decremented inside the call, so the field below shows the new
				// value; e.g. 3.0 is stored and shown as 2.0, while 0.5 is left and shown
				// unchanged.
				owner.plotController.setLineWidth(seriesName, width -= 1.0F);
			}
			valueField.setText(Float.toString(width));
		}
	}
}
