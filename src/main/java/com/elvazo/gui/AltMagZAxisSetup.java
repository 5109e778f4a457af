/*
 * Runnable that sets up altPlotTwo on the owner panel. It plots the alternate magnetometer Z axis
 * against the Y axis, maximises the frame, switches to uncalibrated mode and redraws.
 */
package com.elvazo.gui;

import java.beans.PropertyVetoException;

final class AltMagZAxisSetup implements Runnable {

	private ConfigurationPanel owner;

    AltMagZAxisSetup(ConfigurationPanel ins) {
        this.owner = ins;
    }

    public final void run() {
        try {
            this.owner.altPlotTwo.getPlotManager().selectPrimaryChannel("Alt Mag Z Axis Output");
            this.owner.altPlotTwo.getPlotManager().selectSecondaryChannel("Alt Mag Y Axis Output");
            // A veto on maximising skips the two steps below; the catch only prints the stack
            // trace.
            this.owner.altPlotTwo.frame.setMaximum(true);
            this.owner.altPlotTwo.setCalibrationMode(com.elvazo.driverUtilities.CalibrationMode.UNCAL);
            this.owner.altPlotTwo.getPlotManager().refreshPlot();
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
    }
}
