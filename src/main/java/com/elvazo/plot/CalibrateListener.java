/*
 * Action that sets the owning PlotFrame's calibration mode to CAL.
 */
package com.elvazo.plot;

import com.elvazo.driverUtilities.CalibrationMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalibrateListener implements ActionListener {
	private PlotFrame owner;

	CalibrateListener(PlotFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		owner.setCalibrationMode(CalibrationMode.CAL);
	}

}
