package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.elvazo.consensys.common.GuiUtils;

/**
 * Hover highlight for the link label, same colours as the FAQ label; a press opens the user
 * guide.
 */
final class LinkButtonListener extends MouseAdapter {

    private MainWindow owner;

    LinkButtonListener(MainWindow owner) {
        this.owner = owner;
    }

    public final void mouseEntered(MouseEvent e) {
        owner.linkLabel.setBackground(Color.white);
        owner.linkLabel.setForeground(new Color(241, 93, 34));
    }

    public final void mouseExited(MouseEvent e) {
        // Restores the label's normal gray background and black text.
        owner.linkLabel.setBackground(new Color(233, 233, 233));
        owner.linkLabel.setForeground(Color.black);
    }

    public final void mousePressed(MouseEvent e) {
        GuiUtils.openUserGuide();
    }
}
