package com.elvazo.gui.playback;

import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Scaled icons for the playback toolbar buttons.
 */
public final class PlaybackIcons {

    /** Pause icon: shown when playback is active. */
    static final Icon pauseIcon = new ImageIcon(ImageResources.pauseBlackImage.getScaledInstance(50, 50, Image.SCALE_SMOOTH));

    static {
        // Every icon here is scaled to 50x50 with SCALE_SMOOTH, while the toolbar buttons that
        // show them are fixed at 36x36.
        new ImageIcon(ImageResources.extraButtonImage.getScaledInstance(50, 50, Image.SCALE_SMOOTH));
    }

    /** Stop icon: used by the stop button. */
    static final Icon stopIcon = new ImageIcon(ImageResources.stopBlueImage.getScaledInstance(50, 50, Image.SCALE_SMOOTH));

    /** Record (/play) icon: shown when playback is idle. */
    static final Icon recordIcon = new ImageIcon(ImageResources.startBlueImage.getScaledInstance(50, 50, Image.SCALE_SMOOTH));

    /** Loop button unselected. */
    static final Icon loopIcon = new ImageIcon(ImageResources.refreshGreyImage.getScaledInstance(50, 50, Image.SCALE_SMOOTH));

    /** Loop button selected/active. */
    static final Icon loopSelectedIcon = new ImageIcon(ImageResources.refreshBlueImage.getScaledInstance(50, 50, Image.SCALE_SMOOTH));
}
