package com.elvazo.gui.gqTab;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 
 * Panel for editing a single trial in the aggregator view
 *
 */
@SuppressWarnings("serial")
public final class AggregatorEditPanel extends JPanel {

	/**
	 * Builds a single label centred in the panel through BorderLayout.CENTER.
	 */
	public AggregatorEditPanel() {
		setLayout(new BorderLayout());
		JLabel prototypeLabel = new JLabel("Edit content of aggregator for a single trial coming soon!",
				SwingConstants.CENTER);
		add(prototypeLabel, BorderLayout.CENTER);
	}

}
