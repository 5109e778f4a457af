/*
 * Thickens plot lines by one unit per click. The button's name picks one series, or every trace
 * when it is "All Plot Channels".
 */
package com.elvazo.plot;

import info.monitorenter.gui.chart.ITrace2D;

import java.awt.BasicStroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;

final class StrokeIncreaseListener implements ActionListener {
	private PlotFrame owner;
	private JFormattedTextField valueField;
	
	StrokeIncreaseListener(PlotFrame owner, JFormattedTextField valueField) {
		this.owner = owner;
		this.valueField = valueField;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		String seriesName = ((JButton)event.getSource()).getName();
		
		if (seriesName.equals("All Plot Channels")) {
			synchronized (owner.plotController.traces) {
				for (ITrace2D trace : (List<ITrace2D>) owner.plotController.traces){					
					if (trace != null) {
						BasicStroke stroke = (BasicStroke) trace.getStroke();
						// Across all traces no upper limit is applied; each stroke is copied with
						// one unit added and its other properties kept.
						trace.setStroke(new BasicStroke(stroke.getLineWidth() + 1.0F, stroke.getEndCap(), stroke.getLineJoin(), stroke.getMiterLimit(), stroke.getDashArray(), stroke.getDashPhase()));
					}
				}
			}
		} else {
			seriesName = ((JButton)event.getSource()).getName();
			float width = owner.plotController.getLineWidth(seriesName);
			// A single series stops growing once it is above 5; e.g. 5.0 becomes 6.0 and then
			// stays, and 5.5 stays as it is.
			if (width > 5.0F) {
				return;
			}
			// The field shows the incremented value before the same value is stored in the
			// controller.
			valueField.setText(Float.toString(width += 1.0F));
			owner.plotController.setLineWidth(seriesName, width);
		}
	}
}
