/*
 * Mirrors the basic dock flash checkbox into MainWindow: the stored setting and the live enabled
 * state both follow the box each time its state changes.
 */
package com.elvazo.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class BasicDockFlashListener implements ItemListener  {
  private ApplicationSettingsDialog owner;

  BasicDockFlashListener(ApplicationSettingsDialog owner)  {
    this.owner = owner;
  }

  public final void itemStateChanged(ItemEvent e)   {
    // Reads the static checkbox rather than the event, and stores the setting as the text "true"
    // or "false".
    MainWindow.basicDockFlashSetting.value = Boolean.toString(ApplicationSettingsDialog.basicDockFlashBox.isSelected());

    MainWindow ownerWindow = this.owner.ownerWindow;MainWindow.setBasicDockFlashEnabled(
        Boolean.valueOf(ApplicationSettingsDialog.basicDockFlashBox.isSelected()));
  }
}
