/*
 * Hides MainWindow's shared static tooltip window whenever the owner window loses focus; regaining
 * focus does not show it again.
 */
package com.elvazo.gui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

final class WindowFocusHideListener implements WindowFocusListener {

    private MainWindow owner;

    WindowFocusHideListener(MainWindow owner) {
        this.owner = owner;
    }

    public final void windowLostFocus(WindowEvent e) {
        MainWindow.tooltipWindow.setVisible(false);
    }
    
    public final void windowGainedFocus(WindowEvent e) {
    }
}
