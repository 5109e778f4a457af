/*
 * Builds a new signals plot panel on each click, registers its plot manager with the launcher's
 * static list of plot managers, and then shows the plot frame if it is hidden.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenPlotListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    OpenPlotListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.launcher.plotSignalsPanel = new PlotSignalsPanel(this.launcher);
        // Registration comes before the frame is shown.
        LauncherConsensysApi.addPlotPanelManager(this.launcher.plotSignalsPanel.plotManager);
        if (!this.launcher.plotSignalsPanel.plotFrame.isVisible()) {
            this.launcher.plotSignalsPanel.plotFrame.setVisible(true);
        }
    }
}
