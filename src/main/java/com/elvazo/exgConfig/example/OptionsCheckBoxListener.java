/*
 * Handles a check box on the options panel. The static PanelExGConfigOptions.writeDeviceValue
 * stores the box's state first. Only after that write does the panel's listener, if set, refresh
 * the bytes and general views.
 */
package com.elvazo.exgConfig.example;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class OptionsCheckBoxListener implements ActionListener {
   private PanelExGConfigOptions panel;

   OptionsCheckBoxListener(PanelExGConfigOptions panel) {
      this.panel = panel;
   }

   public final void actionPerformed(ActionEvent event) {
      JCheckBox checkBox = (JCheckBox)event.getSource();
      PanelExGConfigOptions owner = this.panel;
      PanelExGConfigOptions.writeDeviceValue(checkBox);
      if(this.panel.listener != null) {
         this.panel.listener.refreshBytesAndGeneral();
      }

   }
}
