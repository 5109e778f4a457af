/*
 * Middle level of the option tree: a named set of option items inside an OptionCategory.
 */
package com.elvazo.exgConfig.example;

public final class OptionGroup {
   String name;
   OptionItem[] items;
   private PanelExGConfigOptions panel;

   public OptionGroup(PanelExGConfigOptions panel, String name, OptionItem[] items) {
      this.panel = panel;
      this.name = "";
      this.name = name;
      this.items = items;
   }
}
