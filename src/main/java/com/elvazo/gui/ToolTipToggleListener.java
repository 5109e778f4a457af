/*
 * On every item change, stores the show-tooltips box as "true" or "false" in
 * MainWindow.showTooltipsSetting. It applies the same value at once through the shared
 * ToolTipManager, which turns tooltips on or off for the whole application.
 */
package com.elvazo.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ToolTipManager;

final class ToolTipToggleListener
implements ItemListener {
    private ApplicationSettingsDialog panel;
    
    ToolTipToggleListener(ApplicationSettingsDialog panel) {
        this.panel = panel;
    }
    
    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {
        MainWindow.showTooltipsSetting.value = Boolean.toString(ApplicationSettingsDialog.showTooltipsBox.isSelected());
        ToolTipManager.sharedInstance().setEnabled(ApplicationSettingsDialog.showTooltipsBox.isSelected());
    }
}
