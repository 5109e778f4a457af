/*
 * Mouse listener for the main window's analytics button. Entering paints the button opaque white
 * with the accent foreground and the hover image. Leaving restores the plain look unless the
 * current panel is "Analytics Panel". Pressing activates the analytics view and resets the other
 * three navigation buttons.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

final class AnalyticsButtonHoverListener extends MouseAdapter {
    private MainWindow owner;

    AnalyticsButtonHoverListener(final MainWindow mainFrame) {
        super();
        this.owner = mainFrame;
    }

    @Override
    public final void mouseEntered(final MouseEvent e) {
        // The button must be opaque for the white background to be painted at all.
        owner.analyticsButton.setOpaque(true);
        owner.analyticsButton.setBackground(java.awt.Color.white);
        owner.analyticsButton.setForeground(AppConstants.accentColor);
        owner.analyticsButton.setIcon(
                new ImageIcon(owner.analyticsHoverImage.getScaledInstance(28, 28,
                        java.awt.Image.SCALE_SMOOTH)));
    }

    @Override
    public final void mouseExited(final MouseEvent e) {
        // The highlight stays while the analytics panel is current, so moving the mouse off the
        // button does not undo the selected look.
        if (!owner.currentPanelName.equals("Analytics Panel")) {
            owner.analyticsButton.setOpaque(false);
            owner.analyticsButton.setForeground(java.awt.Color.black);
            owner.analyticsButton.setIcon(
                    new ImageIcon(owner.analyticsImage.getScaledInstance(28, 28,
                            java.awt.Image.SCALE_SMOOTH)));
        }
    }

    @Override
    public final void mousePressed(final MouseEvent e) {
        // The other buttons lose opacity and get their plain images back; the second is scaled to
        // 18 by 24 pixels and the rest to 28 by 28.
        MainWindow.otherViewActive = false;
        owner.analyticsView.activate();
        owner.firstNavButton.setOpaque(false);
        owner.firstNavButton.setIcon(
                new ImageIcon(owner.firstNavImage.getScaledInstance(28, 28,
                        java.awt.Image.SCALE_SMOOTH)));
        owner.secondNavButton.setOpaque(false);
        owner.secondNavButton.setIcon(
                new ImageIcon(owner.secondNavImage.getScaledInstance(18,
                        24, java.awt.Image.SCALE_SMOOTH)));
        owner.thirdNavButton.setOpaque(false);
        owner.thirdNavButton.setIcon(
                new ImageIcon(owner.thirdNavImage.getScaledInstance(28, 28,
                        java.awt.Image.SCALE_SMOOTH)));
    }
}
