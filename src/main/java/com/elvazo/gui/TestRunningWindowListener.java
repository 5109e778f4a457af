/*
 * Guards the closing of the test log window. ConnectActionListener sets the panel's autoRefresh to
 * false while a test runs and back to true when it ends, and this listener reads that flag when
 * the window is closing. All other window events are ignored.
 */
package com.elvazo.gui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JOptionPane;

final class TestRunningWindowListener implements WindowListener {

    private DockCardPanel panel;

    TestRunningWindowListener(DockCardPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void windowOpened(WindowEvent arg0) {
    }

    @Override
    public final void windowIconified(WindowEvent arg0) {
    }

    @Override
    public final void windowDeiconified(WindowEvent arg0) {

    }

    @Override
    public final void windowDeactivated(WindowEvent arg0) {
    }

    @Override
    public final void windowClosing(WindowEvent arg0) {
        // autoRefresh true means no test is running, so the log dialog is disposed; otherwise only
        // a warning is shown and the dialog is not disposed here.
        if (this.panel.autoRefresh) {
            this.panel.logDialog.dispose();

        } else {
            JOptionPane.showMessageDialog(this.panel.logDialog,
                    "Test is still running. Please wait until it finishes or the "
                            + Integer.toString(60)
                            + " Second timeout occurs.",
                    "Warning",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public final void windowClosed(WindowEvent arg0) {
    }

    @Override
    public final void windowActivated(WindowEvent arg0) {
    }
}
