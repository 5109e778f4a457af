/*
 * A window listener that ends the JVM with status 0 when its window closes; the other five
 * callbacks do nothing. PanelImu's test main attaches it to its frame.
 */
package com.elvazo.managers.plotPanelManager;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * EXITS THE APPLICATION WHEN CLOSED
 *
 */
final class ExitOnCloseListener implements WindowListener {

    @Override
    public void windowActivated(@SuppressWarnings("unused") WindowEvent e){
    }

    @Override
    public void windowClosed(@SuppressWarnings("unused") WindowEvent e){
        System.exit(0);
    }

    @Override
    public void windowClosing(@SuppressWarnings("unused") WindowEvent e){
        // The JVM exits at the close request itself, before the frame's default close operation is
        // handled.
        System.exit(0);
    }

    @Override
    public void windowDeactivated(@SuppressWarnings("unused") WindowEvent e){
    }

    @Override
    public void windowDeiconified(@SuppressWarnings("unused") WindowEvent e){
    }

    @Override
    public void windowIconified(@SuppressWarnings("unused") WindowEvent e){
    }

    @Override
    public void windowOpened(@SuppressWarnings("unused") WindowEvent e){
    }
}
