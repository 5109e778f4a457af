/*
 * Mouse handler for one of the home panel's cards. It switches between the hover and normal
 * background, icon and border. On press it activates a static controller and clicks the matching
 * main-window button.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

final class ShimmerCardMouseListener
extends MouseAdapter {
    private PanelHome owner;

    ShimmerCardMouseListener(PanelHome parent) {
        this.owner = parent;
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        this.owner.shimmerCard.setBackground(Color.white);
        this.owner.shimmerCard.setIcon(new ImageIcon(this.owner.shimmerHoverIcon));
        this.owner.shimmerCard.setBorder(this.owner.hoverBorder);
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        this.owner.shimmerCard.setBackground(Color.lightGray);
        this.owner.shimmerCard.setIcon(new ImageIcon(this.owner.shimmerIcon));
        this.owner.shimmerCard.setBorder(this.owner.normalBorder);
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Activation comes first, because doClick runs the button's action listeners
        // synchronously.
        MainWindow.shimmerController.activate();
        this.owner.mainWindow.shimmerButton.doClick();
    }
}
