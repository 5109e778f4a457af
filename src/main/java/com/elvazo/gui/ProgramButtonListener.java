/*
 * Handles a click on PROGRAM: it checks that a firmware file is selected, then follows the device
 * path or the bootstrap path depending on the owner's deviceMode. In both paths a failed
 * compatibility check asks the user to confirm, and only OK proceeds. Proceeding fills the main
 * window's progress panel, starts programming with the chosen reload option and hardware id,
 * disposes the dialog and shows the progress panel.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ProgramButtonListener implements ActionListener {
   private BootstrapRepository owner;

   ProgramButtonListener(BootstrapRepository owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // This call also refreshes the owner's selection from the active tab.
      if (this.owner.getSelectedFirmwareFile() != null) {
         if (this.owner.deviceMode == DeviceMode.DEVICES) {
            // An empty device list stops here with a message; nothing is programmed.
            if (this.owner.selectedDevices.size() > 0) {
               boolean compatible = this.owner.allSelectedCompatible(this.owner.selectedDevices);
               // OK_OPTION means proceed: either no prompt was needed or the user chose OK.
               int answer = JOptionPane.OK_OPTION;
               if (!compatible) {
                  answer = BootstrapRepository.confirmMismatch();
               }

               if (answer == JOptionPane.OK_OPTION) {
                  // The devices are passed with the device manager's current sort comparator and
                  // order, and must be in place before programDevices runs.
                  this.owner.parentApp.firmwareProgressPanel.populateDevices(this.owner.selectedDevices, this.owner.deviceManagerPanel.deviceComparator.getValue(), this.owner.deviceManagerPanel.ascending, this.owner.deviceMode);
                  boolean reload = BootstrapRepository.reloadCheckBox.isSelected();
                  boolean factoryReset = this.owner.factoryResetCheckBox.isSelected();
                  this.owner.parentApp.firmwareProgressPanel.programDevices(reload, factoryReset, this.owner.selectedHardwareId);
                  this.owner.setVisible(false);
                  // The dialog is disposed before the progress panel is shown.
                  this.owner.dispose();
                  this.owner.parentApp.firmwareProgressPanel.setVisible(true);
               }
            } else {
               JOptionPane.showMessageDialog(null, "No Shimmer(s) selected! Please return to Manage Devices and selected one or more Shimmers");
            }
         } else if (this.owner.deviceMode == DeviceMode.BOOTSTRAP) {
            // In bootstrap mode compatibility is decided by the firmware id alone, not by the
            // devices.
            boolean compatible = this.owner.isSpecialHardware();
            int answer = JOptionPane.OK_OPTION;
            if (!compatible) {
               answer = BootstrapRepository.confirmMismatch();
            }

            if (answer == JOptionPane.OK_OPTION) {
               this.owner.parentApp.firmwareProgressPanel.populateSessions(this.owner.bootstrapDevices, this.owner.deviceManagerPanel.ascending, this.owner.deviceMode);
               FirmwareProgressPanel progressPanel = this.owner.parentApp.firmwareProgressPanel;
               boolean reload = BootstrapRepository.reloadCheckBox.isSelected();
               // Factory reset is never requested in bootstrap mode, whatever the checkbox state.
               progressPanel.programDevices(reload, false, this.owner.selectedHardwareId);
               this.owner.setVisible(false);
               this.owner.dispose();
               this.owner.parentApp.firmwareProgressPanel.setVisible(true);
            }
         }
      } else {
         JOptionPane.showMessageDialog(null, "Please select a bootstrap!");
      }

   }
}
