/*
 * Top level of a three-level option tree: a named category holding option groups, which hold
 * option items.
 */
package com.elvazo.exgConfig.example;

public final class OptionCategory {
   String name;
   OptionGroup[] groups;
   private PanelExGConfigOptions panel;

   public OptionCategory(PanelExGConfigOptions panel, String name, OptionGroup[] groups) {
      this.panel = panel;
      this.name = "";
      this.name = name;
      this.groups = groups;
   }
}
