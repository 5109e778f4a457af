/*
 * Mouse handler for the home panel's analytics card. Entering shows a white background, the hover
 * icon and hoverBorder. Leaving restores light gray, the normal icon and normalBorder. Pressing
 * moves to the third main-window view.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * Same hover scheme as the other home cards, applied to analyticsCard.
 */
final class AnalyticsCardMouseListener
extends MouseAdapter {
    private PanelHome owner;

    AnalyticsCardMouseListener(PanelHome parent) {
        this.owner = parent;
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        this.owner.analyticsCard.setBackground(Color.white);
        // A new ImageIcon is built from the owner's stored image source on every enter and exit.
        this.owner.analyticsCard.setIcon(new ImageIcon(this.owner.analyticsHoverIcon));
        this.owner.analyticsCard.setBorder(this.owner.hoverBorder);
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        this.owner.analyticsCard.setBackground(Color.lightGray);
        this.owner.analyticsCard.setIcon(new ImageIcon(this.owner.analyticsIcon));
        this.owner.analyticsCard.setBorder(this.owner.normalBorder);
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // The controller is activated before doClick, which runs the button's action listeners
        // synchronously.
        this.owner.mainWindow.thirdController.activate();
        this.owner.mainWindow.thirdButton.doClick();
    }
}
