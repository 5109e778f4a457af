/*
 * Toggles one button between starting and cancelling dock programming of the selected Shimmers,
 * using the button's own text as the mode. The bootstrap file is picked from configFiles by the
 * port combo's selected item.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driverUtilitiesClosed.BootstrapFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class ProgramToggleListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    ProgramToggleListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        List shimmerIds = this.launcher.getSelectedShimmerIds();
        // Both branches need at least one selected id, so with an empty selection a click does
        // nothing, even in Cancel mode.
        if (shimmerIds.size() > 0) {
            BootstrapFile bootstrapFile = (BootstrapFile)LauncherConsensysApi.configFiles.get(this.launcher.shimmerPortCombo.getSelectedItem());
            // Text containing "Program" starts programming; text containing "Cancel" cancels it;
            // any other text does nothing.
            if (this.launcher.programShimmersButton.getText().contains("Program")) {
                if (shimmerIds.size() > 0) {
                    this.launcher.overallProgress.setMaximum(shimmerIds.size());
                    this.launcher.overallProgress.setValue(0);
                    // Progress is reset before programming starts, so with 4 ids the bar reads "0
                    // of 4 Shimmers".
                    this.launcher.overallProgress.setString(this.launcher.overallProgress.getValue() + " of " + this.launcher.overallProgress.getMaximum() + " Shimmers");
                    // The dock bar's maximum is the file's duration divided by 3.2, truncated by
                    // the int cast; a duration of 16 gives 5.
                    this.launcher.dockProgress.setMaximum((int)(bootstrapFile.duration / 3.2));
                    // The reload flag kept up to date by SelectionFlagListener is passed on here.
                    this.launcher.programDevices(shimmerIds, bootstrapFile, this.launcher.reloadConfigOnBsl, false);
                    this.launcher.programShimmersButton.setText("Cancel");
                }
            } else if (this.launcher.programShimmersButton.getText().contains("Cancel")) {
                LauncherConsensysApi.dockManager.cancelProgramming();
                // Restores the label so the next click starts programming again.
                this.launcher.programShimmersButton.setText("Program selected Shimmers");
            }
        }
    }
}
