/*
 * Mirrors the auto-delete-firmware check box into MainWindow.autoDeleteSetting as "true" or
 * "false" on every item change. It reads the box itself rather than the event.
 */
package com.elvazo.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AutoDeleteSettingListener
implements ItemListener {
    private ApplicationSettingsDialog panel;

    AutoDeleteSettingListener(ApplicationSettingsDialog panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {
        MainWindow.autoDeleteSetting.value = Boolean.toString(ApplicationSettingsDialog.autoDeleteFirmwareBox.isSelected());
    }
}
