/*
 * Mouse listener for the legend menu item. A press on it asks the owning options panel to toggle
 * whether the legend is shown.
 */
package com.elvazo.managers.plotPanelManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class LegendToggleListener extends MouseAdapter {
    
    private PlotOptionsPanel selfRef;
    
    LegendToggleListener(PlotOptionsPanel selfRef) {
        this.selfRef = selfRef;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        
            selfRef.toggleLegend();
    
    
    }
    
}
