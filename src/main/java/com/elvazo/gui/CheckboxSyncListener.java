/*
 * Keeps the startup-help box in ApplicationSettingsDialog the inverse of the help dialog's "don't
 * show again" box whenever it changes.
 */
package com.elvazo.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckboxSyncListener implements ItemListener {
    private HelpDialog dialog;

    CheckboxSyncListener(HelpDialog helpDialog) {
        this.dialog = helpDialog;
    }

    public final void itemStateChanged(ItemEvent itemEvent) {
        ApplicationSettingsDialog.showHelpOnStartupBox.setSelected(!HelpDialog.dontShowAgainBox.isSelected());
    }
}
