/*
 * Stores a check box's selected state as a Boolean in the owner's device config under the setting
 * name given at construction, then calls the configure panel's refreshEcgEmgPanel so the display
 * follows the change.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class CheckBoxActionListener implements ActionListener {
    private String settingName;
    private SettingsPanel owner;

    CheckBoxActionListener(SettingsPanel owner, String settingName) {
        this.owner = owner;
        this.settingName = settingName;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        JCheckBox source = (JCheckBox)event.getSource();
        owner.device.setConfigValue(this.settingName, Boolean.valueOf(source.isSelected()));
        this.owner.configure.refreshEcgEmgPanel();

    }
}
