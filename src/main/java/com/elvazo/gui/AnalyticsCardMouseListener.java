package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * Same hover scheme as the other home cards, applied to thirdCard.
 */
final class AnalyticsCardMouseListener
extends MouseAdapter {
    private PanelHome owner;

    AnalyticsCardMouseListener(PanelHome parent) {
        this.owner = parent;
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        this.owner.thirdCard.setBackground(Color.white);
        this.owner.thirdCard.setIcon(new ImageIcon(this.owner.thirdHoverIcon));
        this.owner.thirdCard.setBorder(this.owner.hoverBorder);
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        this.owner.thirdCard.setBackground(Color.lightGray);
        this.owner.thirdCard.setIcon(new ImageIcon(this.owner.thirdIcon));
        this.owner.thirdCard.setBorder(this.owner.normalBorder);
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // doClick runs the button's action listeners synchronously, so thirdController is already
        // active when they run.
        this.owner.mainWindow.thirdController.activate();
        this.owner.mainWindow.thirdButton.doClick();
    }
}
