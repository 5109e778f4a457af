/*
 * Mouse handler like PanelHoverMouseListener, except that a press calls refreshSelection instead
 * of updateCardColors after recording the clicked panel's name as selectedKey.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelSelectMouseListener extends MouseAdapter {

    PanelSelectMouseListener(TrialSelectDialog ins) {
        super();
        this.owner = ins;
    }

    public final void mousePressed(MouseEvent e) {
        // A source that is not a JPanel throws ClassCastException here.
        javax.swing.JPanel clickedPanel = (javax.swing.JPanel) e.getSource();
        // The component name is the key; a panel with no name set gives null.
        this.owner.selectedKey = clickedPanel.getName();
        this.owner.refreshSelection();
    }

    public final void mouseEntered(MouseEvent e) {
        javax.swing.JPanel panel = (javax.swing.JPanel) e.getSource();
        // Hover changes only the border; leaving restores cardBorder, which replaces any other
        // border the panel had.
        panel.setBorder(this.owner.highlightBorder);
    }

    public final void mouseExited(MouseEvent e) {
        javax.swing.JPanel panel = (javax.swing.JPanel) e.getSource();
        panel.setBorder(this.owner.cardBorder);
    }

    private TrialSelectDialog owner;
}
