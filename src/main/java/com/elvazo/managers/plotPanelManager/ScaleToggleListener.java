/*
 * Mouse listener for the scale menu item. A press on it asks the owning options panel to toggle
 * whether the scale is shown.
 */
package com.elvazo.managers.plotPanelManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ScaleToggleListener extends MouseAdapter {
    
    private PlotOptionsPanel selfRef;
    
    ScaleToggleListener(PlotOptionsPanel selfRef) {
        this.selfRef = selfRef;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        
            selfRef.toggleScale();  
    }
    
}
