/*
 * Panel that stretches every child to its own full size on each paint, so the children overlay one
 * another instead of being laid out side by side.
 */
package com.elvazo.renderedSlotsAndDocks;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JPanel;

final class FillLayoutPanel extends JPanel {
    private PanelSingleShimmerRendered p;

    FillLayoutPanel(PanelSingleShimmerRendered p) {
        this.p = p;
    }

    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        Component[] components = this.getComponents();
        int length = components.length;

        for(int i = 0; i < length; ++i) {
            components[i].setBounds(0, 0, this.getWidth(), this.getHeight());
        }

    }
}
