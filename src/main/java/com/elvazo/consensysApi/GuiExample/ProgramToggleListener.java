package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driverUtilitiesClosed.BootstrapFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * The button text holds the state: "Program" starts programming and switches to "Cancel", and
 * "Cancel" stops and restores the label.
 */
final class ProgramToggleListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    ProgramToggleListener(LauncherConsensysApi launcherGUIConsensysApi) {
        this.launcher = launcherGUIConsensysApi;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        List list = this.launcher.getSelectedShimmers();
        // Both starting and cancelling need at least one selected Shimmer.
        if (list.size() > 0) {
            BootstrapFile bootstrapFile = (BootstrapFile)LauncherConsensysApi.bootstrapFiles.get(this.launcher.defaultDelay.getSelectedItem());
            if (this.launcher.outlets.getText().contains("Program")) {
                if (list.size() > 0) {
                    this.launcher.lastBattReadTime.setMaximum(list.size());
                    this.launcher.lastBattReadTime.setValue(0);
                    this.launcher.lastBattReadTime.setString(this.launcher.lastBattReadTime.getValue() + " of " + this.launcher.lastBattReadTime.getMaximum() + " Shimmers");
                    // The bar maximum is duration / 3.2, truncated, so a duration of 32 gives 10.
                    this.launcher.lastRecordTime.setMaximum((int)(bootstrapFile.duration / 3.2));
                    this.launcher.programDevices(list, bootstrapFile, this.launcher.overwriteExisting, false);
                    this.launcher.outlets.setText("Cancel");
                }
            } else if (this.launcher.outlets.getText().contains("Cancel")) {
                LauncherConsensysApi.deviceManager.cancelProgramming();
                this.launcher.outlets.setText("Program selected Shimmers");
            }
        }
    }
}
