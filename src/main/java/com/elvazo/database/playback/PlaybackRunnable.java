package com.elvazo.database.playback;

/**
 * run() advances playback by one step; seekTo repositions the source to a given time.
 */
public interface PlaybackRunnable extends Runnable {
    /**
     * Move playback to the provided time.
     */
    public void seekTo(double time);
}
