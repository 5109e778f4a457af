package com.elvazo.video;

/**
 * Video modes. toString gives the display name used for window labels, for example WEBCAM prints
 * "Webcam".
 */
public enum VideoMode {
	
	WEBCAM("Webcam"), PLAYBACK("Playback");

    private final String label;
    
    private VideoMode(String label) {
        this.label = label;
    }
    
    public final String toString() {
        return label;
    }
}
