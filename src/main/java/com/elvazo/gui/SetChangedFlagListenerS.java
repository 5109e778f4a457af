/*
 * Action handler that marks the settings dialog as changed by setting the static isBusy flag to
 * true, whichever component fires it.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetChangedFlagListenerS
implements ActionListener {
    private ApplicationSettingsDialog panel;
    
    SetChangedFlagListenerS(ApplicationSettingsDialog panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        ApplicationSettingsDialog.isBusy = true;
    }
}
