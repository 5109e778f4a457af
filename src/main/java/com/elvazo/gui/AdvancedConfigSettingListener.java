/*
 * Mirrors the advanced-configuration check box into MainWindow's shared advancedConfigSetting. On
 * each item change it stores the box's current state as the text "true" or "false".
 */
package com.elvazo.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AdvancedConfigSettingListener
implements ItemListener {
    private ApplicationSettingsDialog panel;

    AdvancedConfigSettingListener(ApplicationSettingsDialog panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {
        MainWindow.advancedConfigSetting.value = Boolean.toString(ApplicationSettingsDialog.advancedConfigBox.isSelected());
    }
}
