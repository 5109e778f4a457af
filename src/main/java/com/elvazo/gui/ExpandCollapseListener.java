package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Each button should have a name setup in the button which is checked.
 */
final class ExpandCollapseListener implements ActionListener {

    private DeviceManager panel;

    ExpandCollapseListener(DeviceManager panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        JButton b = (JButton) e.getSource();
        // The dispatch uses the button's name, not its label. Other names do nothing, and a button
        // with no name throws NullPointerException.
        if (b.getName().equals("EXPAND ALL")) {
            panel.table.expandAll();
        } else if (b.getName().equals("COLLAPSE ALL")) {
            panel.table.collapseAll(true);
        }
    }
}
