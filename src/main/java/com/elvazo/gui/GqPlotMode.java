package com.elvazo.gui;

/**
 * Chooses which signals are plotted: GSR and HR together, GSR only, or HR only.
 */
public enum GqPlotMode {
	  GQ_PLOT_GSR_AND_HR,
    /**Plot GSR only */
	  GQ_PLOT_GSR_ONLY,
	  GQ_PLOT_HR_ONLY
}
