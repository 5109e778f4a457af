/*
 * Swaps a JLabel's icon to the owner panel's smallHoverIcon when the mouse enters and back to its
 * smallIcon when it leaves. It must only be attached to JLabels, because every event source is
 * cast to one.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class HoverSmallIconListener extends MouseAdapter {
    private SettingsPanel owner;

    HoverSmallIconListener(SettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
        ((JLabel)event.getSource()).setIcon(this.owner.smallHoverIcon);
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        ((JLabel)event.getSource()).setIcon(this.owner.smallIcon);
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        JLabel source = (JLabel)event.getSource();
    }
}
