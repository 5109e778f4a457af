/*
 * Gives the start label the orange icon and hover text colour on entry and restores the white look
 * on exit. A press with any button but the right one starts pairing on the owning GqHardwarePanel,
 * while a right press only logs screen coordinates.
 */
package com.elvazo.gui.gqTab;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.elvazo.consensys.common.AppConstants;

final class StartButtonListener extends MouseAdapter {
	
	/** Reference to {@link GqHardwarePanel} */
	private GqHardwarePanel owner;
	
	StartButtonListener(GqHardwarePanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		JLabel imageHolder = (JLabel) e.getSource();
		imageHolder.setIcon(owner.startIconOrange);
		imageHolder.setForeground(AppConstants.COLOR_HOVER_TEXT);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		JLabel imageHolder = (JLabel) e.getSource();
		imageHolder.setIcon(owner.startIcon);
		imageHolder.setForeground(Color.white);
	}
		
	@Override
	public final void mousePressed(MouseEvent e) {
		JLabel imageHolder = (JLabel) e.getSource();
		
		// A right press logs where it happened and does not start a trial.
		if(SwingUtilities.isRightMouseButton(e)){
			Point p = e.getPoint();
            // convertPointToScreen changes p in place by adding the component's offset on screen.
            SwingUtilities.convertPointToScreen(p, e.getComponent());
            GqHardwarePanel.staticLogger.log("Start button coordinate X" + p.x);
            GqHardwarePanel.staticLogger.log("Start button coordinate Y" + p.y);
		} else {
			// Icon and text go back to the non-hover look before startPairing runs.
			imageHolder.setIcon(owner.startIcon);
			imageHolder.setForeground(Color.white);
			GqHardwarePanel.staticLogger.log("EVENT BUTTON PRESSED: START TRIAL");
			owner.startPairing();
		}
	}
}
