/*
 * Window listener for the test console dialog. Only closing does anything; the other five window
 * events have empty handlers.
 */
package com.elvazo.gui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JOptionPane;

final class TestDialogWindowListener implements WindowListener {
    private LiveDataPanel liveDataPanel;

    /**
     * object initializer.
     * 
     * @param pp
     *            the live data panel owning the test dialog.
     */
    TestDialogWindowListener(final LiveDataPanel pp) {
        this.liveDataPanel = pp;
    }

    @Override
    public final void windowOpened(final WindowEvent e) {
    }

    @Override
    public final void windowIconified(final WindowEvent e) {
    }

    @Override
    public final void windowDeiconified(final WindowEvent e) {
    }

    @Override
    public final void windowDeactivated(final WindowEvent e) {
    }

    /**
     * The dialog's close operation is DO_NOTHING_ON_CLOSE, so this handler decides what happens.
     * When firstLoad is true, which TestLaunchListener restores when its test thread ends, the
     * dialog is disposed. When it is false, a test is running, so a warning naming a 60 second
     * timeout is shown and the dialog stays open.
     */
    @Override
    public final void windowClosing(final WindowEvent e) {

        if (liveDataPanel.firstLoad) {
            liveDataPanel.dialog.dispose();
        } else {
            JOptionPane.showMessageDialog(liveDataPanel.dialog,
                    "Test is still running. Please wait until it finishes or the "
                            + Integer.toString(60)
                            + " Second timeout occurs.",
                    "Warning",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public final void windowClosed(final WindowEvent e) {
    }

    @Override
    public final void windowActivated(final WindowEvent e) {
    }
}
