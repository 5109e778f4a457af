/*
 * On a mouse press, readies the Bluetooth manager for configuration, waits briefly, and then opens
 * the configure card for the owner's single device. A review-only device gets the review
 * operation; otherwise the plain Bluetooth operation is used. Settings are unlocked after the card
 * is shown.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

final class ConfigurePanelMouseListener extends MouseAdapter {

    ConfigurePanelMouseListener(ConfigurationPanel ins) {
        super();
        this.owner = ins;
    }

    public final void mousePressed(MouseEvent e) {
        this.owner.host.getBluetoothManager().prepareForConfigure();
        try {
            // Blocks the event thread for 100 ms; if interrupted, the wait ends early, the stack
            // trace is printed and the method continues.
            Thread.sleep(100);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        // Raw list holding just the owner's device, so the review check below depends on that one
        // device.
        List devices = new ArrayList();
            devices.add(this.owner.device);
        ConfigOperation configOp = ConfigOperation.BLUETOOTH;

        // Stops at the first review-only device; if none is found, BLUETOOTH stays selected.
        for(com.elvazo.driver.ShimmerDevice sd:(List<com.elvazo.driver.ShimmerDevice>)devices){
            if(sd.isReviewOnly()){
                configOp = ConfigOperation.BLUETOOTH_REVIEW;
                break;
            }
        }
        this.owner.host.configurePanel.setOperation(configOp, DeviceManagerPanel.getFirstHardwareType(devices), devices);
        this.owner.host.showCard("Configure Panel");
        this.owner.host.configurePanel.setSettingsLocked(false);
    }

    private ConfigurationPanel owner;
}
