/*
 * The owner's faqLabel is read and written directly on every event, so it must exist before the
 * listener is attached. The enter and exit handlers form a pair: enter sets white with orange
 * text, and exit restores light gray with black text.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hover highlight for the FAQ label; a press opens a new FAQ dialog each time.
 */
final class FaqButtonListener extends MouseAdapter {

    private MainWindow owner;

    FaqButtonListener(MainWindow owner) {
        this.owner = owner;
    }

    public final void mouseEntered(MouseEvent e) {
        owner.faqLabel.setBackground(Color.white);
        owner.faqLabel.setForeground(new Color(241, 93, 34));
    }

    public final void mouseExited(MouseEvent e) {
        owner.faqLabel.setBackground(new Color(233, 233, 233));
        owner.faqLabel.setForeground(Color.black);
    }

    public final void mousePressed(MouseEvent e) {
        // No dialog is kept or reused; each press creates and shows another.
        FaqDialog faqDialog = new FaqDialog();
        faqDialog.setVisible(true);
    }
}
