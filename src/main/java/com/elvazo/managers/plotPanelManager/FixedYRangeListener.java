/*
 * Mouse listener for each Fixed y-axis menu item. It takes the upper bound from the item's text
 * and sets the plot to a FIXED range running from the shared fixedMinimum up to that bound.
 */
package com.elvazo.managers.plotPanelManager;

import com.elvazo.guiUtilities.plot.PlotDefaults;
import com.elvazo.plot.TracePlot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class FixedYRangeListener extends MouseAdapter {
    
    private PlotOptionsPanel selfRef;
    private TracePlot plot;
    
    FixedYRangeListener(PlotOptionsPanel selfRef, TracePlot plot) {
        this.selfRef = selfRef;
        this.plot = plot;
    }
    
    @Override
    public final void mousePressed(MouseEvent e) {

        //local variables
        String jMenuItem;
        double yRange;
        String[] splitUpRange;
        
        jMenuItem = ((JMenuItem)e.getComponent()).getText();
        // Item text has the form "0 - 200", so splitting on " - " leaves "200" at index 1, which
        // becomes the maximum.
        splitUpRange = jMenuItem.split(" - ");
        yRange = Double.parseDouble(splitUpRange[1]);
        
        plot.updateSetting(true,PlotDefaults.FIXED, PlotOptionsPanel.fixedMinimum, yRange);      
    }
    
}
