/*
 * On every mouse press, saves the trial manager's tree state and then calls the panel's
 * updateButtonStates, in that order.
 */
package com.c.a.respondentui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelClickListener extends MouseAdapter {
    private StudyManagerPanel panel;

    PanelClickListener(StudyManagerPanel p) {
        this.panel = p;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        this.panel.trialManager.saveTreeState();
        this.panel.updateButtonStates();
    }
}
