/*
 * Mouse listener for the axis-title menu item. A press on the item asks the owning options panel
 * to toggle whether axis titles are shown.
 */
package com.elvazo.managers.plotPanelManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AxisTitleToggleListener extends MouseAdapter {
    
    private PlotOptionsPanel selfRef;

    AxisTitleToggleListener(PlotOptionsPanel selfRef) {
        this.selfRef = selfRef;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
            selfRef.toggleAxisTitle();
    }
}
