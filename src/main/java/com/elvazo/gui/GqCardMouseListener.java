/*
 * Mouse handler for the home panel's GQ card. It swaps the background, icon and border between the
 * hover and normal looks, and on press switches the main window to the GQ card.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

final class GqCardMouseListener
extends MouseAdapter {
    private PanelHome owner;

    GqCardMouseListener(PanelHome parent) {
        this.owner = parent;
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        this.owner.gqCard.setBackground(Color.white);
        this.owner.gqCard.setIcon(new ImageIcon(this.owner.gqHoverIcon));
        this.owner.gqCard.setBorder(this.owner.hoverBorder);
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        this.owner.gqCard.setBackground(Color.lightGray);
        this.owner.gqCard.setIcon(new ImageIcon(this.owner.gqIcon));
        this.owner.gqCard.setBorder(this.owner.normalBorder);
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Switches to the card by name, then calls the static openGqPanel.
        this.owner.mainWindow.showCard("GQ Card");
        MainWindow.openGqPanel();
    }
}
