package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 *
 * Handles user clicking on menus in the AlgorithmPanel.
 *
 */
final class MenuItemClickListener extends MouseAdapter {
    
    // The AlgorithmPanel object to which this listener belongs
    private AlgorithmPanel owner;
    // The name of the algorithm
    private String signalName;

    /**
     * Construct object.
     *
     * @param panel
     *            The AlgorithmPanel to which this belongs
     * @param algorithmName
     *            The name of this algorithm
     */
    MenuItemClickListener(AlgorithmPanel panel, String algorithmName) {
        this.owner = panel;
        this.signalName = algorithmName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
    public final void mousePressed(final MouseEvent e) {
        // The source is the JMenuItem this listener was attached to. Selection is handled on mouse
        // press only, so choosing the item from the keyboard does not reach applyComponentChange.
        JMenuItem item = (JMenuItem) e.getSource();
        // The selection is passed along with the algorithm name the menu was built for.
        owner.configure.applyComponentChange(item, signalName);
        owner.configure.refreshPanels();
    }
}
