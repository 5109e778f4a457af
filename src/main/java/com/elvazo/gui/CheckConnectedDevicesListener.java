/*
 * Handles a press on the "Check connected devices" popup entry by calling the static
 * MainWindow.checkConnectedDevices, with no other state touched.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CheckConnectedDevicesListener extends MouseAdapter {

    private BluetoothMenuListener menuOwner;

    CheckConnectedDevicesListener(BluetoothMenuListener menuOwner) {
        this.menuOwner = menuOwner;
    }

    public final void mousePressed(MouseEvent event) {
        MainWindow.checkConnectedDevices();
    }
}
