/*
 * Opens the aggregation plot's popup menu at each mouse press, fetching the plot by its title
 * through the owning tab panel's field.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AggregationPlotMouseAdapter extends MouseAdapter {

    private GqTabPanel tab;

    AggregationPlotMouseAdapter(GqTabPanel panel) {
        this.tab = panel;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        tab.aggregationPlot.getPlot("AGGREGATION PLOT")
                .showPopupMenu(e);
    }
}
