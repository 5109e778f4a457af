/*
 * Copies the reload-config checkbox state into MainWindow's stored setting as "true" or "false"
 * whenever the box changes.
 */
package com.elvazo.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ReloadConfigListener implements ItemListener {
  private ApplicationSettingsDialog owner;

  ReloadConfigListener(ApplicationSettingsDialog owner)  {
    this.owner = owner;
  }

  public final void itemStateChanged(ItemEvent e)   {
    MainWindow.reloadConfigSetting.value = Boolean.toString(ApplicationSettingsDialog.reloadConfigBox.isSelected());
  }
}
