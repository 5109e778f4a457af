/*
 * Mouse handler that cancels a TrialSelectDialog: it clears the pending result for the dialog's
 * current mode and then disposes the dialog.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CloseDialogMouseListener extends MouseAdapter {

    CloseDialogMouseListener(TrialSelectDialog ins) {
        super();
        this.owner = ins;
    }

    public final void mousePressed(MouseEvent e) {
        // Outside backup mode, the chosen name is nulled; in backup mode, only currentBackup is
        // nulled, so the other field keeps its value.
        if (!this.owner.backupMode) {
            this.owner.name = null;
        } else
            this.owner.currentBackup = null;

        this.owner.dispose();
    }

    private TrialSelectDialog owner;
}
