/*
 * Action tied at construction to one mode: it resets sampling, then sets UNCAL if it was built
 * with true and CAL otherwise.
 */
package com.elvazo.plot;

import com.elvazo.driverUtilities.CalibrationMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UncalibrateToggleListener implements ActionListener {
	private PlotFrame owner;
	private boolean uncalibrated;

	UncalibrateToggleListener(PlotFrame owner, boolean b) {
		this.owner = owner;
		uncalibrated = b;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		owner.resetSampling();
		owner.setCalibrationMode(uncalibrated ? CalibrationMode.UNCAL : CalibrationMode.CAL);
	}

}
