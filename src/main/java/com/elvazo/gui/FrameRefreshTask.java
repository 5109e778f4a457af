/*
 * Runnable that shows the loading indicator and revalidates and repaints the live data panel. It
 * then nudges every plot frame to relayout and finally resets the panel's plot mode and its
 * per-device plot map.
 */
package com.elvazo.gui;

import java.util.LinkedHashMap;

import javax.swing.JFrame;

final class FrameRefreshTask implements Runnable {
    private LiveDataPanel parent;

    /**
     * object initializer.
     * 
     * @param pp
     *            the parent instances.
     */
    FrameRefreshTask(final LiveDataPanel pp) {
        this.parent = pp;
    }

    @Override
    public final void run() {
        parent.setLoadingVisible(true);
        parent.revalidate();
        parent.repaint();
        // resize each plot frame by one pixel and back to force a relayout
        for (JFrame frame : parent.plotPanelManager.frames.values()) {
            final JFrame gframe;
            (gframe = frame).setEnabled(false);
            gframe.setSize(gframe.getSize().width - 1,
                    gframe.getSize().height - 1);
            gframe.setSize(gframe.getSize().width + 1,
                    gframe.getSize().height + 1);
            gframe.setEnabled(true);
            gframe.repaint();
        }
        // The reset runs after the frames are redrawn and leaves mode NONE and an empty plot map.
        parent.plotMode = ChannelGranularity.NONE;
        parent.plotsByDevice = new LinkedHashMap<>();
    }
}
