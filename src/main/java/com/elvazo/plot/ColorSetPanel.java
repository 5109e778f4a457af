/*
 * Shows a colour swatch, a fixed 60 by 30 bordered label, next to a Set button for one target: the
 * axis, the plot background, all channels or a single series. The constructor seeds the swatch
 * from the target's current colour, and the button hands the swatch colour to a ColorSetListener.
 * Overriding setForeground lets later foreground colours recolour the swatch.
 */
package com.elvazo.plot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class ColorSetPanel extends JPanel {
	JLabel valueLabel = new JLabel();
	private JButton setButton = new JButton("Set");
	private boolean firstPaint = true;
	final PlotFrame owner;

	public ColorSetPanel(PlotFrame owner, String seriesName) {
		super(new FlowLayout());
		this.owner = owner;
		// The label must be opaque, or its background colour is not painted.
		valueLabel.setOpaque(true);
		valueLabel.setVerticalAlignment(SwingConstants.CENTER);
		valueLabel.setMinimumSize(new Dimension(60, 30));
		valueLabel.setMaximumSize(new Dimension(60, 30));
		valueLabel.setPreferredSize(new Dimension(60, 30));
		valueLabel.setBorder(BorderFactory.createLineBorder(Color.black));
		if (seriesName.equals("Axis Color")) {
			valueLabel.setBackground(TracePlot.getAxisColor());
		} else if (seriesName.equals("Plot Color")) {
			valueLabel.setBackground(owner.chart.getBackground());
		} else if (seriesName.equals("All Plot Channels") || seriesName == null) {
		} else {
			valueLabel.setBackground(owner.plotController.getColor(seriesName));
		}
		valueLabel.repaint();
		valueLabel.revalidate();
		setButton.addActionListener(new ColorSetListener(this, owner, seriesName));
		add(valueLabel);
		add(setButton);
	}
	
	@Override
	public final void setForeground(Color fg) {
		super.setForeground(fg);
		// When the JPanel constructor calls this method, the fields of this class are not yet set,
		// so valueLabel can be null. After construction, the first call only clears firstPaint,
		// and each later call copies its colour into the swatch.
		if (firstPaint) {
			firstPaint = false;
		} else if (valueLabel != null) {
			valueLabel.setBackground(fg);
		}
	}
}
