/*
 * Turns the first plot into a magnetometer Y-against-X view by setting both signals, maximising
 * its frame, switching to uncalibrated data and redrawing.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilities.CalibrationMode;

import java.beans.PropertyVetoException;

final class MagYAxisSwitchTask implements Runnable {
    private ConfigurationPanel panel;

    MagYAxisSwitchTask(ConfigurationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        try {
            this.panel.plotOne.getPlotManager().setPrimarySignal("Mag Y Axis Output");
            this.panel.plotOne.getPlotManager().setSecondarySignal("Mag X Axis Output");
            // A vetoed maximise skips the remaining steps; the exception is only printed.
            this.panel.plotOne.frame.setMaximum(true);
            this.panel.plotOne.setCalibrationMode(CalibrationMode.UNCAL);
            this.panel.plotOne.getPlotManager().refreshPlot();
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }

    }
}
