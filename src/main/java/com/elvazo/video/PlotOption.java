/*
 * Lists the plot display options; each one prints as its menu label, so GRID prints as "Show
 * Grid".
 */
package com.elvazo.video;

public enum PlotOption {
		
	PLOT("Show Plot"), TIMESTAMP("Show Timestamp"),
	GRID("Show Grid"), SCALE("Show Scale"), LEGEND("Show Legend"),
	ALL_PLOT_PROPERTIES_COLOR("Set Above Colors");

    private final String label;
    
    private PlotOption(String label) {
        this.label = label;
    }
    
    public final String toString() {
        return label;
    }
}
