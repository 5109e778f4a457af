/*
 * Asks the plot manager of the owning signals panel to refresh its plots when the button is
 * clicked.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.managers.plotPanelManager.PlotPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlotRefreshListener
implements ActionListener {
    private PlotSignalsPanel signalsPanel;

    PlotRefreshListener(PlotSignalsPanel plotSignalsPanel) {
        this.signalsPanel = plotSignalsPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        PlotPanel plotPanel = this.signalsPanel.plotManager;
        plotPanel.refresh();
    }
}
