package com.elvazo.gui;

import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.plot.PlotFrame;

import java.beans.PropertyVetoException;

/**
 * Sets the axis signals of the alternative magnetometer plot, maximises its frame,
 * switches it to UNCAL (raw) data and updates the plot.
 * 
 */
final class AltMagCalibrationTask implements Runnable {
	
	private ConfigurationPanel configurationPanel;
	
	AltMagCalibrationTask(ConfigurationPanel configurationPanel){
		this.configurationPanel = configurationPanel;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		try {
			
			// The axis signals are set before maximising, so they are in place even if setMaximum
			// fails.
			configurationPanel.altPlotOne.getPlotManager().setYAxisSignal("Alt Mag Y Axis Output");
			configurationPanel.altPlotOne.getPlotManager().setXAxisSignal("Alt Mag X Axis Output");
			PlotFrame plotFrame = configurationPanel.altPlotOne;
			// If setMaximum is vetoed, the stack trace is printed and the UNCAL switch and refresh
			// are skipped.
			plotFrame.frame.setMaximum(true);
			configurationPanel.altPlotOne.setCalibrationMode(CalibrationMode.UNCAL);
			// The refresh after switching to UNCAL redraws the plot with raw values.
			configurationPanel.altPlotOne.getPlotManager().refreshPlot();
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
	}

}
