/*
 * Opens the configure panel for the single device named by the popup that holds the pressed item.
 * The popup's component name is the key into the window's device map, and the device is passed on
 * as a one-element list.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import com.elvazo.driver.ShimmerDevice;

final class ConfigurePanelListener extends MouseAdapter {

    private DeviceManagerPanel panel;

    ConfigurePanelListener(DeviceManagerPanel panel) {
        this.panel = panel;
    }

    public final void mousePressed(MouseEvent event) {
        JMenuItem button = (JMenuItem) event.getSource();
        List sensors = new ArrayList();
        // The item's parent is the popup; its name is the device key. If the map has no entry for
        // it, null goes into the list.
        sensors.add((ShimmerDevice) panel.parent.getDeviceMap().get(button.getParent().getName()));
        // DOCKED mode, with the hardware type taken from the list's first device.
        panel.configurePanel.setOperation(ConfigOperation.DOCKED, DeviceManagerPanel.getFirstHardwareType(sensors), sensors);
        panel.parent.showCard("Configure Panel");
    }
}
