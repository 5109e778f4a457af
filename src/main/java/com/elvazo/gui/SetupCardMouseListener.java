/*
 * Mouse handler for the home panel's setup card. It switches between the hover and normal
 * background, icon and border, and on press shows the setup card.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

final class SetupCardMouseListener
extends MouseAdapter {
    private PanelHome owner;

    SetupCardMouseListener(PanelHome parent) {
        this.owner = parent;
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        this.owner.setupCard.setBackground(Color.white);
        this.owner.setupCard.setIcon(new ImageIcon(this.owner.setupHoverIcon));
        this.owner.setupCard.setBorder(this.owner.hoverBorder);
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        this.owner.setupCard.setBackground(Color.lightGray);
        this.owner.setupCard.setIcon(new ImageIcon(this.owner.setupIcon));
        this.owner.setupCard.setBorder(this.owner.normalBorder);
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Only switches the main window to the card named "Setup Card"; no controller is
        // activated.
        this.owner.mainWindow.showCard("Setup Card");
    }
}
