/*
 * Handles a combo box on the general ExG panel. The panel writes the selection to the device and
 * shows the loader icon. Then the update listener, if one is set, refreshes options and bytes.
 */
package com.elvazo.exgConfig.example;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class GeneralComboBoxListener implements ActionListener {
   private PanelExGConfigGeneral panel;

   GeneralComboBoxListener(PanelExGConfigGeneral panel) {
      this.panel = panel;
   }

   public final void actionPerformed(ActionEvent event) {
      JComboBox comboBox = (JComboBox)event.getSource();
      this.panel.writeDeviceValue(comboBox);
      this.panel.setStatusIcon(PanelExGConfigGeneral.loaderIcon);
      if(this.panel.updateListener != null) {
         this.panel.updateListener.refreshOptionsAndBytes();
      }

   }
}
