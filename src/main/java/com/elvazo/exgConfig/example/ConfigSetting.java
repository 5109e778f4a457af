package com.elvazo.exgConfig.example;

import com.elvazo.exgConfig.ExgChip;

/**
 * Pairs an ExgChip with the name of one of its settings.
 */
public final class ConfigSetting {
   public ExgChip chip;
   public String settingName;
   private PanelExGConfigOptions panel;

   public ConfigSetting(PanelExGConfigOptions panel, ExgChip chip, String settingName) {
      this.panel = panel;
      this.chip = chip;
      this.settingName = settingName;
   }
}
