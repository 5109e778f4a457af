/*
 * Leaf of the option tree: one named option with its array of value strings.
 */
package com.elvazo.exgConfig.example;

public final class OptionItem {
   String name;
   String[] values;
   private PanelExGConfigOptions panel;

   public OptionItem(PanelExGConfigOptions panel, String name, String[] values) {
      this.panel = panel;
      this.name = "";
      this.name = name;
      this.values = values;
   }
}
