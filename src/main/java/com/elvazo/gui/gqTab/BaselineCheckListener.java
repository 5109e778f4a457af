/*
 * Guards the GSR baseline checkbox. When the panel's static plots-enabled flag is set, the press
 * is logged and the owner applies the baseline; otherwise a warning says no baseline is set and
 * the box is unticked again.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

final class BaselineCheckListener implements ActionListener {

	// owner panel reference
	private VisualisationPanel owner;
	
	BaselineCheckListener(VisualisationPanel n) {
		
		super();
		
		owner = n;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		JCheckBox source;
		
		// The event source must be a JCheckBox, or this cast throws.
		source = (JCheckBox) e.getSource();
		
		if (VisualisationPanel.plotsEnabled) {
			
			VisualisationPanel.logger.logEvent("EVENT BUTTON PRESSED: GSR BASLINE ENABLED");
			
			owner.applyGsrBaselineSetting();
			
		} else {
			
			// With a null parent the warning is centred on the screen rather than over a window.
			JOptionPane.showMessageDialog(
					null,
					"GSR baseline not set!" + 
					"\n\n" +
					"Please use the 'Set GSR baseline' button before trying to apply the baseline.",
					"GSR baseline not set!",
					JOptionPane.WARNING_MESSAGE);
			
			// if tried to select, but cannot, selection is set back to false
			source.setSelected(false);
			
		}
	}
}
