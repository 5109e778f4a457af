/*
 * Keeps the help dialog's "don't show again" box the opposite of the settings dialog's
 * show-help-on-startup box. After each item event it receives, it sets the first box to the
 * negation of the second box's current state.
 */
package com.elvazo.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class InvertedSelectionListener
implements ItemListener {
    private ApplicationSettingsDialog panel;
    
    InvertedSelectionListener(ApplicationSettingsDialog panel) {
        this.panel = panel;
    }
    
    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {
        HelpDialog.dontShowAgainBox.setSelected(!ApplicationSettingsDialog.showHelpOnStartupBox.isSelected());
    }
}
