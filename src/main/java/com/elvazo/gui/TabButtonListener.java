/*
 * Reacts to a tab button action by recolouring all buttons, refreshing the view mode of the
 * aggregate or plot panel when that tab was chosen, and showing the card named by the button's
 * text.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

final class TabButtonListener implements ActionListener {

    private ExportTabPanel owner;
    private JToggleButton button;

    TabButtonListener(ExportTabPanel owner, JToggleButton button) {
        this.owner = owner;
        this.button = button;
    }

    public final void actionPerformed(ActionEvent e) {
        // The ButtonGroup has already moved the selection when the action fires, so the colours
        // match the new choice.
        owner.updateButtonColors();
        if (button.getText().equals("AGGREGATE")) {
            owner.aggregatePanel.isCrossSessionAggregation();
            // Re-applies the panel's current viewMode before its card is shown.
            owner.aggregatePanel.setViewMode(owner.aggregatePanel.viewMode);
        }
        else
        if (button.getText().equals("PLOT")) {
            owner.plotPanel.isCrossSessionAggregation();
            owner.plotPanel.setViewMode(owner.plotPanel.viewMode);
        }
        // The button text is also the card name used by showTab.
        owner.showTab(button.getText());
    }
}
