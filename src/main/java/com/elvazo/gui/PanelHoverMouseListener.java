/*
 * Mouse handler for TrialSelectDialog cards. A press records the clicked panel's name as the
 * selected key and recolours the cards. Hovering swaps the panel's border to the highlight border,
 * and leaving restores the card border.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelHoverMouseListener extends MouseAdapter {

    PanelHoverMouseListener(TrialSelectDialog ins) {
        super();
        this.dialog = ins;
    }

    public final void mousePressed(MouseEvent e) {
        // The cast requires this listener to be registered only on JPanel sources; any other
        // source throws ClassCastException.
        javax.swing.JPanel clickedPanel = (javax.swing.JPanel) e.getSource();
        // The panel's component name is the key, so it is null for a panel whose name was never
        // set.
        dialog.selectedKey = clickedPanel.getName();
        dialog.updateCardColors();
    }

    public final void mouseEntered(MouseEvent e) {
           javax.swing.JPanel panel = (javax.swing.JPanel) e.getSource();
           // Only the hovered panel's border changes; the selection colouring from
           // updateCardColors is untouched.
           panel.setBorder(dialog.highlightBorder);
    }

    public final void mouseExited(MouseEvent e) {
           javax.swing.JPanel panel = (javax.swing.JPanel) e.getSource();
           panel.setBorder(dialog.cardBorder);
    }

    private TrialSelectDialog dialog;
}
