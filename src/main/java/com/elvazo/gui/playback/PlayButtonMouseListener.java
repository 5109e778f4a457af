/*
 * Mouse adapter for the record button that keeps its panel but overrides no handler.
 */
package com.elvazo.gui.playback;

import java.awt.event.MouseAdapter;

final class PlayButtonMouseListener extends MouseAdapter {

    private PlaybackPanel owner;

    PlayButtonMouseListener(PlaybackPanel owner) {
        this.owner = owner;
    }
}
