/*
 * Dispatches clicks on the step panel's one action button by matching the button's current text
 * against localized labels, so the label sets the mode; each branch hands the work to the
 * controller or the main window.
 */
package com.elvazo.neuhome;

import com.elvazo.consensys.common.AppConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonClickHandler implements ActionListener {

    private NeuhomeController controller;

    ButtonClickHandler(NeuhomeController controller) {
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        if (controller.view.actionButton.getText().equals(AppConstants.messages.getString("CONNECT"))) {
            controller.setConnecting(true);  // use controller to change view
            // The selected item's text is a device name, which connectSensor looks up among the
            // Bluetooth manager's devices to find the address.
            String address = controller.view.deviceComboBox.getSelectedItem().toString();
            controller.connectSensor(address);
        } else {
            if (controller.view.actionButton.getText().equals(AppConstants.messages.getString("CHECK"))) {

            } else {
                if (controller.view.actionButton.getText().equals(AppConstants.messages.getString("START"))) {
                    controller.mainWindow.startRecording();
                } else if (controller.view.actionButton.getText().equals(AppConstants.messages.getString("STOP"))) {
                    controller.mainWindow.stopRecording();
                } else if (controller.view.actionButton.getText().equals(AppConstants.messages.getString("UPLOAD"))) {
                    controller.uploadData();
                } else if (controller.view.actionButton.getText().equals(AppConstants.messages.getString("SCAN"))) {
                    // The flag, pairing reset and scan start come before setScanning, which
                    // disables Back and Next on the pairing step and redraws it with the scanning
                    // status.
                    controller.mainWindow.scanRequested=true;
                    controller.resetPairing();
                    controller.mainWindow.startScanning();
                    // set to scanning
                    controller.setScanning(true);
                }
            }
        }
    }
}
