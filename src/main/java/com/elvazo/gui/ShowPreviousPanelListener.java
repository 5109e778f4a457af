/*
 * On any action, hides the help dialog's done button and shows its next button, without changing
 * the current page.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowPreviousPanelListener implements ActionListener {
    private HelpDialog dialog;

    ShowPreviousPanelListener(HelpDialog helpDialog) {
        this.dialog = helpDialog;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.dialog.doneButton.setVisible(false);
        this.dialog.nextButton.setVisible(true);
    }
}
