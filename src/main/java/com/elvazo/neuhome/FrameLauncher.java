package com.elvazo.neuhome;

import javax.swing.JFrame;

/**
 * A launcher for an empty frame.
 */
final class FrameLauncher implements Runnable {

    /** Shows the frame. */
    @Override
    public final void run() {
        JFrame frame = new JFrame();
        frame.setSize(1100, 730);
        frame.setVisible(true);
        frame.addWindowListener(new FrameExitListener(this));
    }
}
