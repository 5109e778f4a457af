/*
 * Handles a check box on the general ExG panel. The panel writes the box's state to the device and
 * shows the loader icon. Then the update listener, if one is set, refreshes options and bytes.
 */
package com.elvazo.exgConfig.example;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class GeneralCheckBoxListener implements ActionListener {
   private PanelExGConfigGeneral panel;

   GeneralCheckBoxListener(PanelExGConfigGeneral panel) {
      this.panel = panel;
   }

   public final void actionPerformed(ActionEvent event) {
      JCheckBox checkBox = (JCheckBox)event.getSource();
      this.panel.writeDeviceValue(checkBox);
      this.panel.setStatusIcon(PanelExGConfigGeneral.loaderIcon);
      if(this.panel.updateListener != null) {
         this.panel.updateListener.refreshOptionsAndBytes();
      }

   }
}
