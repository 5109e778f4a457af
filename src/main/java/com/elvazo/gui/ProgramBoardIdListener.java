/*
 * Handles a press on the "Program Exp. Board ID" entry by calling applySelection on the device
 * panel reached through the owning menu listener.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ProgramBoardIdListener extends MouseAdapter {

    private BluetoothMenuListener menuOwner;

    ProgramBoardIdListener(BluetoothMenuListener menuOwner) {
        this.menuOwner = menuOwner;
    }

    public final void mousePressed(MouseEvent event) {
        menuOwner.panel.applySelection();
    }
}
