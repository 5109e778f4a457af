/*
 * Sends mouse events on one settings label to its SettingsPanel, passing the index and setting
 * name fixed at construction so the panel can tell which entry was hovered or chosen.
 */
package com.elvazo.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import com.elvazo.consensys.common.GuiUtils;

/**
 * Hover calls highlightLabel, exit only removes the underline, and selection happens on press.
 * Clicks and releases are ignored.
 */
public final class SettingsLabelMouseListener implements MouseListener {
    /**
     * Index given at construction and passed unchanged with every hover and press; the listener
     * never changes it.
     */
    private Integer position;
    private String settingName;
    private SettingsPanel owner;

    public SettingsLabelMouseListener(SettingsPanel owner, Integer index, String settingName) {
        this.owner = owner;
        this.position = -1;
        this.position = index;
        this.settingName = settingName;
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
        // The cast needs the listener to sit on a JLabel; on any other component it throws
        // ClassCastException.
        JLabel source = (JLabel)event.getSource();
        this.owner.highlightLabel(source, this.position, this.settingName);
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        JLabel source = (JLabel)event.getSource();
        // The owner is not told about the exit; only the source label's underline is removed here.
        GuiUtils.removeUnderline(source);
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        JLabel source = (JLabel)event.getSource();
        this.owner.selectLabel(source, this.position, this.settingName);
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
    }
}
