/*
 * Opens the dock configuration dialog for the docked devices selected in the table, first
 * resetting the overall progress bar to count those devices.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class ConfigureShimmersListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    ConfigureShimmersListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Uses the docked devices selected in the table. With none selected nothing
        // happens.
        ArrayList<ShimmerDevice> devices = new ArrayList<ShimmerDevice>(this.launcher.getSelectedDockDevices());
        if (devices.size() > 0) {
            this.launcher.overallProgress.setMaximum(devices.size());
            this.launcher.overallProgress.setValue(0);
            // With 3 devices selected the bar reads "0 of 3 Shimmers" and will count up to 3.
            this.launcher.overallProgress.setString(this.launcher.overallProgress.getValue() + " of " + this.launcher.overallProgress.getMaximum() + " Shimmers");
            // The list is handed over before showing so the dialog opens on the current selection.
            this.launcher.dockConfigDialog.setDevices(devices);
            // An already open dialog is not reopened; it just receives the new list.
            if (!this.launcher.dockConfigDialog.isVisible()) {
                this.launcher.dockConfigDialog.setVisible(true);
            }
        }
    }
}
