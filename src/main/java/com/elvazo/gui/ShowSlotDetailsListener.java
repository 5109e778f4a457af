/*
 * Opens the firmware window for the single device named by the popup that holds the pressed item,
 * after giving it a one-entry hardware version map whose key depends on the layout.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JMenuItem;

import com.elvazo.driver.ShimmerDevice;

final class ShowSlotDetailsListener extends MouseAdapter {

    private DeviceManagerPanel panel;

    ShowSlotDetailsListener(DeviceManagerPanel panel) {
        this.panel = panel;
    }

    public final void mousePressed(MouseEvent e) {
        JMenuItem button = (JMenuItem) e.getSource();
        List slotsToDisplay = new ArrayList();
        // A popup name with no matching device puts null into the list.
        slotsToDisplay.add((ShimmerDevice) panel.parent.getDeviceMap().get(button.getParent().getName()));
        // The key is 3 by default and 57 under the compact layout; its value is null.
        int slotNumber = 3;
        if (com.elvazo.consensys.common.AppConstants.isCompactLayout()) {
            slotNumber = 57;
        }
        TreeMap slotMap = new TreeMap();
        slotMap.put(slotNumber, null);
        // Both setters run before setVisible so the window opens with this device and map.
        panel.firmwareWindow.setHardwareVersions(slotMap);
        panel.firmwareWindow.setSelectedDevices(slotsToDisplay);
        panel.firmwareWindow.setVisible(true);
    }
}
