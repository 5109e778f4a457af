/*
 * Mouse listener for the grid menu item. A press on it asks the owning options panel to toggle
 * grid visibility.
 */
package com.elvazo.managers.plotPanelManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class GridToggleListener extends MouseAdapter {
    
    private PlotOptionsPanel selfRef;
    
    GridToggleListener(PlotOptionsPanel selfRef) {
        this.selfRef = selfRef;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
            selfRef.toggleGrid();
    }
    
}
