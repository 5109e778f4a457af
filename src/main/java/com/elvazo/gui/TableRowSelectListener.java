/*
 * Reacts to mouse presses on the settings dialog's table when a row is selected. It copies that
 * row's name into the header label, chooses which button labels to show, and switches the card
 * panel to the card named after the row index. Mouse enter and exit events are ignored.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TableRowSelectListener
extends MouseAdapter {
    private ApplicationSettingsDialog panel;
    
    TableRowSelectListener(ApplicationSettingsDialog panel) {
        this.panel = panel;
    }
    
    @Override
    public final void mouseEntered(MouseEvent mouseEvent) {
    }
    
    @Override
    public final void mouseExited(MouseEvent mouseEvent) {
    }
    
    @Override
    public final void mousePressed(MouseEvent mouseEvent) {
        // getSelectedRow() returns -1 when no row is selected, and in that case nothing changes.
        if (this.panel.settingsTable.getSelectedRow() != - 1) {
            PanelCreateNeuroHomeTrialSettings panelCreateNeuroHomeTrialSettings = ApplicationSettingsDialog.trialSettingsForm;
            // Column 0 of tabItems holds the row's display name. The selected table row is used
            // directly as the tabItems index, so table rows must follow tabItems order.
            this.panel.headerLabel.setText((String)ApplicationSettingsDialog.tabItems[this.panel.settingsTable.getSelectedRow()][0]);
            // The length check runs first, so index 7 (the trial form's card) is only read when
            // tabItems is as long as allTabNames.
            if (ApplicationSettingsDialog.tabItems.length == ApplicationSettingsDialog.allTabNames.length && this.panel.headerLabel.getText().equals((String)ApplicationSettingsDialog.tabItems[7][0])) {
                this.panel.setButtonLabels(ApplicationSettingsDialog.cancelLoadSaveLabels);
            } else {
                this.panel.setButtonLabels(ApplicationSettingsDialog.cancelResetApplyLabels);
            }
            // Cards are keyed by the row index as a string; for example, selecting row 3 shows
            // card "3".
            ApplicationSettingsDialog.showCard(this.panel.cardPanel, Integer.toString(this.panel.settingsTable.getSelectedRow()));
        }
    }
}
