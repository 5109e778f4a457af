/*
 * Asks the dock manager to identify the device whose key is the name of the popup holding the
 * pressed item, and posts a status message first.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import com.elvazo.driver.ShimmerDevice;

final class DeviceManagerIdentifySlotListener extends MouseAdapter {

    private DeviceManagerPanel panel;

    DeviceManagerIdentifySlotListener(DeviceManagerPanel panel) {
        this.panel = panel;
    }

    public final void mousePressed(MouseEvent event) {
        JMenuItem button = (JMenuItem) event.getSource();
        // The map must hold a device under this name, or dev.deviceKey below throws a
        // NullPointerException.
        ShimmerDevice dev = (ShimmerDevice) panel.parent.getDeviceMap().get(button.getParent().getName());
        // The status shows the popup's name, which is the device key, not a separate slot number.
        MainWindow.logStatus("Identifying Slot " + button.getParent().getName() + "..");
        MainWindow.getDockManager().identifyDevice(dev.deviceKey);
    }
}
