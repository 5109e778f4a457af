/*
 * Runnable that sets up altPlotThree on the owner panel. It plots the alternate magnetometer X
 * axis against the Z axis, maximises the frame, switches to uncalibrated mode and redraws.
 */
package com.elvazo.gui;

import java.beans.PropertyVetoException;

final class AltMagXAxisSetup implements Runnable {

    private ConfigurationPanel owner;

    AltMagXAxisSetup(ConfigurationPanel ins) {
        this.owner = ins;
    }

    public final void run() {
        try {
            this.owner.altPlotThree.getPlotManager().selectPrimaryChannel("Alt Mag X Axis Output");
            this.owner.altPlotThree.getPlotManager().selectSecondaryChannel("Alt Mag Z Axis Output");
            // If a listener vetoes maximising, the exception skips the calibration-mode change and
            // the refresh, and only a stack trace is printed.
            this.owner.altPlotThree.frame.setMaximum(true);
            this.owner.altPlotThree.setCalibrationMode(com.elvazo.driverUtilities.CalibrationMode.UNCAL);
            this.owner.altPlotThree.getPlotManager().refreshPlot();
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
    }
}
