/*
 * Mouse adapter for the loop button that keeps its panel but overrides no handler.
 */
package com.elvazo.gui.playback;

import java.awt.event.MouseAdapter;

final class LoopButtonMouseListener extends MouseAdapter {

    private PlaybackPanel owner;

    LoopButtonMouseListener(PlaybackPanel owner) {
        this.owner = owner;
    }
}
