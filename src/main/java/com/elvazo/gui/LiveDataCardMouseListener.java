/*
 * Mouse handler for the home panel's live data card. It switches between the hover and normal
 * background, icon and border, and on press opens the live data view.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

final class LiveDataCardMouseListener
extends MouseAdapter {
    private PanelHome owner;

    LiveDataCardMouseListener(PanelHome parent) {
        this.owner = parent;
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        this.owner.liveDataCard.setBackground(Color.white);
        this.owner.liveDataCard.setIcon(new ImageIcon(this.owner.liveDataHoverIcon));
        this.owner.liveDataCard.setBorder(this.owner.hoverBorder);
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        this.owner.liveDataCard.setBackground(Color.lightGray);
        this.owner.liveDataCard.setIcon(new ImageIcon(this.owner.liveDataIcon));
        this.owner.liveDataCard.setBorder(this.owner.normalBorder);
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Marks the live-data controller active before its card is shown.
        this.owner.mainWindow.liveDataController.setActive(true);
        this.owner.mainWindow.showCard("Live Data Card");
    }
}
