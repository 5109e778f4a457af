package com.elvazo.video;

/**
 * Marker for entries held in a {@link VideoProcessor}'s pending queue
 */
public interface FilterMarker {}
