package com.elvazo.gui;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * An instance of this class listens for clicks and hover events on the 'Expand All' button (shown
 * with the add icon) in the Expand/Collapse buttons.
 *
 */
final class ExpandAllHoverListener extends MouseAdapter {
    // The SignalProcessingConfigPanel which owns the category panels.
    private SignalProcessingConfigPanel owner;

    /**
     * Constructs the listener and binds it to the SignalProcessingConfigPanel owner.
     * @param panel The SignalProcessingConfigPanel which owns the category panels.
     */
    ExpandAllHoverListener(SignalProcessingConfigPanel panel) {
        this.owner = panel;
    }

    /**
     * The hover icons are rescaled to 10x10 on every enter and exit, not cached.
     */
    @Override
    public final void mouseEntered(final MouseEvent e) {
        ((JLabel) e.getSource()).setIcon(new ImageIcon(owner.addOrangeIcon.getScaledInstance(10, 10, Image.SCALE_SMOOTH)));
    }

    @Override
    public final void mouseExited(final MouseEvent e) {
        ((JLabel) e.getSource()).setIcon(new ImageIcon(owner.addGreyIcon.getScaledInstance(10, 10, Image.SCALE_SMOOTH)));
    }

    @Override
    public final void mousePressed(final MouseEvent e) {
        JLabel source = (JLabel) e.getSource();
        // Pressing the add button asks the filtered table to refresh its rows.
        owner.filteredTable.refreshRows();
    }
}
