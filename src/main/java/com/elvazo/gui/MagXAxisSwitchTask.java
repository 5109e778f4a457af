/*
 * Turns the third plot into a magnetometer X-against-Z view by setting both signals, maximising
 * its frame, switching to uncalibrated data and redrawing.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilities.CalibrationMode;

import java.beans.PropertyVetoException;

final class MagXAxisSwitchTask implements Runnable {
    private ConfigurationPanel panel;

    MagXAxisSwitchTask(ConfigurationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        try {
            this.panel.plotThree.getPlotManager().setPrimarySignal("Mag X Axis Output");
            this.panel.plotThree.getPlotManager().setSecondarySignal("Mag Z Axis Output");
            // If the maximise is vetoed, the mode change and redraw are skipped and only the trace
            // prints.
            this.panel.plotThree.frame.setMaximum(true);
            this.panel.plotThree.setCalibrationMode(CalibrationMode.UNCAL);
            this.panel.plotThree.getPlotManager().refreshPlot();
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }

    }
}
