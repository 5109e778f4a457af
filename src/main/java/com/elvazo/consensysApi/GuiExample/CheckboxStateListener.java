package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckboxStateListener
implements ItemListener {
    private LauncherConsensysApi launcher;

    CheckboxStateListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {
        // The checkbox itself is read, not the event, so fast BSL always follows the box's current
        // state.
        if (this.launcher.basicDockFastBsl.isSelected()) {
            LauncherConsensysApi.dockManager.setBasicDockFastBsl(true);
        } else {
            LauncherConsensysApi.dockManager.setBasicDockFastBsl(false);
        }
    }
}
