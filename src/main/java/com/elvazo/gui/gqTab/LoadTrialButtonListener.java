/*
 * Gives the load-trial label hover feedback by swapping in the orange icon and highlight color,
 * and restores the normal icon and white text on exit.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.consensys.common.AppConstants;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class LoadTrialButtonListener extends MouseAdapter {

	private GqHardwarePanel tab;


	LoadTrialButtonListener(GqHardwarePanel tab) {
		super();
		this.tab = tab;
	}


	@Override
	public final void mouseEntered(MouseEvent mouseEvent) {

		JLabel label = (JLabel) mouseEvent.getSource();
		label.setIcon(this.tab.loadIconOrange);
		label.setForeground(AppConstants.highlightColor);
	}

	@Override
	public final void mouseExited(MouseEvent mouseEvent) {

		JLabel label = (JLabel) mouseEvent.getSource();
		label.setIcon(this.tab.loadIcon);
		label.setForeground(Color.white);
	}

	/**
	 * Resets the label and loads a trial.
	 *
	 * @param mouseEvent
	 *            the press on the label
	 */
	@Override
	public final void mousePressed(MouseEvent mouseEvent) {

		JLabel label = (JLabel) mouseEvent.getSource();
		// The resting icon and white text are set before the press is logged and the selected
		// trial is loaded, matching the look after an exit.
		label.setIcon(this.tab.loadIcon);
		label.setForeground(Color.white);
		GqHardwarePanel.staticLogger.log("EVENT BUTTON PRESSED: LOAD TRIAL");
		this.tab.loadSelectedTrial();
	}
}
