/*
 * Copies the reload-config checkbox into launcher.reloadConfigOnBsl, which ProgramToggleListener
 * passes on when programming starts.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionFlagListener
implements ItemListener {
    private LauncherConsensysApi launcher;

    SelectionFlagListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {
        this.launcher.reloadConfigOnBsl = this.launcher.reloadConfigBsl.isSelected();
    }
}
