/*
 * Groups a left and a right panel with their owning dialog; the panels are public fields that
 * callers read and replace directly.
 */
package com.elvazo.gui;

import javax.swing.JPanel;

public final class PanelPair {
    private TrialSelectDialog owner;
    public PanelPair(TrialSelectDialog ins, JPanel leftPanel, JPanel rightPanel) {
        this.owner = ins;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }

    public JPanel leftPanel;
    public JPanel rightPanel;
}
