/*
 * Hover and click handling for the record button. While no recording is in progress, hover
 * switches between two cached icons based on whether the device registry is busy, then asks the
 * owner to refresh the record state. A right click logs the button's screen position.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import com.elvazo.consensysApi.Abstract.DeviceRegistry;

final class RecordButtonMouseListener extends MouseAdapter {

    private MainWindow owner;
    private JToggleButton button;

    RecordButtonMouseListener(MainWindow owner, JToggleButton button) {
        this.owner = owner;
        this.button = button;
    }

    public final void mouseEntered(MouseEvent e) {
        // During a recording neither hover handler changes the icon or calls refreshRecordState.
        if (!MainWindow.isRecordingInProgress()) {
            // wideIcon1 needs both an idle registry and an enabled button; any other case gets
            // wideIcon2.
            if (!DeviceRegistry.isBusy() && button.isEnabled())
                button.setIcon(IconCache.wideIcon1);
            else
                button.setIcon(IconCache.wideIcon2);
            owner.refreshRecordState();
        }
    }

    public final void mouseExited(MouseEvent e) {
        if (!MainWindow.isRecordingInProgress()) {
            // Exit mirrors enter but ignores isEnabled: wideIcon2 when idle, wideIcon1 when busy.
            if (!DeviceRegistry.isBusy())
                button.setIcon(IconCache.wideIcon2);
            else
                button.setIcon(IconCache.wideIcon1);
            owner.refreshRecordState();
        }
    }

    public final void mouseClicked(MouseEvent e) {
        // Only right clicks log; getLocationOnScreen reports the button's top-left corner on the
        // screen.
        if (SwingUtilities.isRightMouseButton(e)) {
            MainWindow.eventLog.log("REC button coordinate X" + button.getLocationOnScreen().x);
            MainWindow.eventLog.log("REC button coordinate Y" + button.getLocationOnScreen().y);
        }
    }
}
