/*
 * Handles a combo box on the options panel. The static PanelExGConfigOptions.writeDeviceValue
 * stores the selection first. Only after that write does the panel's listener, if set, refresh the
 * bytes and general views.
 */
package com.elvazo.exgConfig.example;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class OptionsComboBoxListener implements ActionListener {
   private PanelExGConfigOptions panel;

   OptionsComboBoxListener(PanelExGConfigOptions panel) {
      this.panel = panel;
   }

   public final void actionPerformed(ActionEvent event) {
      JComboBox comboBox = (JComboBox)event.getSource();
      PanelExGConfigOptions owner = this.panel;
      PanelExGConfigOptions.writeDeviceValue(comboBox);
      if(this.panel.listener != null) {
         this.panel.listener.refreshBytesAndGeneral();
      }

   }
}
