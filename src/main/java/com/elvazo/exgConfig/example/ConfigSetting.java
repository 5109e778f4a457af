package com.elvazo.exgConfig.example;

import com.elvazo.exgConfig.ExgChip;

/**
 * Pairs an ExgChip with the string value chosen for it.
 */
public final class ConfigSetting {
   public ExgChip channel;
   public String value;
   private PanelExGConfigOptions panel;

   public ConfigSetting(PanelExGConfigOptions panel, ExgChip channel, String value) {
      this.panel = panel;
      this.channel = channel;
      this.value = value;
   }
}
