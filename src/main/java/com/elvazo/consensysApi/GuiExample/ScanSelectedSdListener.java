/*
 * Scans the SD cards of the Shimmers selected in the launcher when the button is pressed. Before
 * the scan starts, the overall progress bar is set up to count from zero up to the number
 * selected.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class ScanSelectedSdListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    ScanSelectedSdListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        List shimmerIds = this.launcher.getSelectedShimmerIds();
        // With nothing selected nothing happens. Otherwise the bar resets before the scan, so 3
        // selected shows "0 of 3 Shimmers".
        if (shimmerIds.size() > 0) {
            this.launcher.overallProgress.setMaximum(shimmerIds.size());
            this.launcher.overallProgress.setValue(0);
            // The text is built from the bar's value and maximum after both are set, so it always
            // matches what the bar holds.
            this.launcher.overallProgress.setString(this.launcher.overallProgress.getValue() + " of " + this.launcher.overallProgress.getMaximum() + " Shimmers");
            // The same id list that sized the bar is passed to the scan.
            this.launcher.scanSdCards(shimmerIds);
        }
    }
}
