/*
 * Action listener for the Clear Plot menu item. When fired, it calls resetData on the plot it was
 * given, which discards the data currently drawn.
 */
package com.elvazo.managers.plotPanelManager;

import com.elvazo.plot.TracePlot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearPlotListener implements ActionListener {
    
    private PlotOptionsPanel selfRef;
    private TracePlot plot;
    
    ClearPlotListener(PlotOptionsPanel selfRef, TracePlot plot) {
        this.selfRef = selfRef;
        this.plot = plot;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {

        //clear the plot data
        plot.resetData();

        
    }
    
}
