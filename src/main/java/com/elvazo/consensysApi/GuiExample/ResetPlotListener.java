/*
 * Clears the signals panel's plots by zeroing the plot manager's plotIndex and then calling
 * reset(), so reset() already sees index 0.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetPlotListener
implements ActionListener {
    private PlotSignalsPanel signalsPanel;

    ResetPlotListener(PlotSignalsPanel plotSignalsPanel) {
        this.signalsPanel = plotSignalsPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.signalsPanel.plotManager.plotIndex = 0;
        this.signalsPanel.plotManager.reset();
    }
}
