/*
 * Action listener for the Auto item of the Y-Axis Scale menu. When fired, it switches the plot it
 * was given to automatic y-axis scaling by passing AUTO with no minimum or maximum to
 * updateSetting.
 */
package com.elvazo.managers.plotPanelManager;

import com.elvazo.guiUtilities.plot.PlotDefaults;
import com.elvazo.plot.TracePlot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AutoScaleListener implements ActionListener {
    
    private PlotOptionsPanel selfRef;
    private TracePlot plot;
    
    AutoScaleListener(PlotOptionsPanel selfRef, TracePlot plot) {
        this.selfRef = selfRef;
        this.plot = plot;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {

        //switch y-axis to automatic scaling
        plot.updateSetting(true, PlotDefaults.AUTO, null, null);
       
    }
    
}
