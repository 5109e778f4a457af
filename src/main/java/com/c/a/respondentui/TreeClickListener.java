/*
 * On every mouse press, saves the study manager's tree state and then calls the panel's
 * updateButtonStates, in that order.
 */
package com.c.a.respondentui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TreeClickListener extends MouseAdapter {
    private StudyManagerPanel panel;

    TreeClickListener(StudyManagerPanel p) {
        this.panel = p;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        this.panel.studyManager.saveTreeState();
        this.panel.updateButtonStates();
    }
}
