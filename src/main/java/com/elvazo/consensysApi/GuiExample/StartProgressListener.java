package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class StartProgressListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    StartProgressListener(LauncherConsensysApi launcherGUIConsensysApi) {
        this.launcher = launcherGUIConsensysApi;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        List list = this.launcher.getSelectedShimmers();
        // With nothing selected nothing happens. Otherwise the bar resets before programming, so 3
        // selected shows "0 of 3 Shimmers".
        if (list.size() > 0) {
            this.launcher.lastBattReadTime.setMaximum(list.size());
            this.launcher.lastBattReadTime.setValue(0);
            this.launcher.lastBattReadTime.setString(this.launcher.lastBattReadTime.getValue() + " of " + this.launcher.lastBattReadTime.getMaximum() + " Shimmers");
            this.launcher.startProgramming(list);
        }
    }
}
