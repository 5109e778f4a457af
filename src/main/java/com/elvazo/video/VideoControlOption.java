/*
 * Names the video control choices; each one prints as its short label, so PLAY prints "Play".
 */
package com.elvazo.video;

public enum VideoControlOption {
	
	DISABLE_WEBCAM("Disable"), ENABLE_WEBCAM("Enable"), PLAY("Play"), POP_IN("Pop-in");

    private final String label;
    
    private VideoControlOption(String label) {
        this.label = label;
    }
    
    public final String toString() {
        return label;
    }

}
