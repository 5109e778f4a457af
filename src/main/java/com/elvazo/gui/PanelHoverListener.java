/*
 * Handles the image labels inside a setting tile. Hovering sets the border of the enclosing
 * setting panel. A press passes the label's name and the setting name to the owner's
 * setSettingValue. The label's third ancestor must be named after the setting, because that name
 * plus "_panel" is the key into the owner's components map. A missing key gives null, and the
 * border call then throws.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

final class PanelHoverListener extends MouseAdapter {
    private String settingName;
    private SettingsPanel owner;

    PanelHoverListener(SettingsPanel owner, String settingName) {
        this.owner = owner;
        this.settingName = settingName;
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
        JLabel source = (JLabel)event.getSource();
        ((JPanel)this.owner.getComponentByKey(source.getParent().getParent().getParent().getName() + "_panel")).setBorder(this.owner.hoverBorder);
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        JLabel source = (JLabel)event.getSource();
        ((JPanel)this.owner.getComponentByKey(source.getParent().getParent().getParent().getName() + "_panel")).setBorder(this.owner.normalBorder);
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        JLabel source = (JLabel)event.getSource();
        this.owner.setSettingValue(source.getName(), this.settingName);
    }
}
