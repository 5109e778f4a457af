/*
 * On any action event, calls applyChanges on the dialog and then reload, so applying always
 * happens before reloading.
 */
package com.c.a.respondentui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadActionListener implements ActionListener {
    private DemographicsDialog dialog;

    ReloadActionListener(DemographicsDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.dialog.applyChanges();
        this.dialog.reload();
    }
}
