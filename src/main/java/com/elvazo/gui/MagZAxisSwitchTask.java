/*
 * Turns the second plot into a magnetometer Z-against-Y view by setting both signals, maximising
 * its frame, switching to uncalibrated data and redrawing.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilities.CalibrationMode;

import java.beans.PropertyVetoException;

final class MagZAxisSwitchTask implements Runnable {
    private ConfigurationPanel panel;

    MagZAxisSwitchTask(ConfigurationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        try {
            this.panel.plotTwo.getPlotManager().setPrimarySignal("Mag Z Axis Output");
            this.panel.plotTwo.getPlotManager().setSecondarySignal("Mag Y Axis Output");
            // A vetoed maximise skips the mode change and redraw, printing the trace only.
            this.panel.plotTwo.frame.setMaximum(true);
            this.panel.plotTwo.setCalibrationMode(CalibrationMode.UNCAL);
            this.panel.plotTwo.getPlotManager().refreshPlot();
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }

    }
}
