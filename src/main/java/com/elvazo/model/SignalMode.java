package com.elvazo.model;

public enum SignalMode {
	
    /**
     * The codes 1 and 2 are separate from the ordinals 0 and 1, so persist getCode rather than the
     * ordinal when the code is expected.
     */
    TOGGLE(1, "Toggle"),
    PULSE(2, "Pulse");

    private int code;
    private String label;

    // assign the human-readable label and numeric code for this enum value.
    SignalMode(int code, String label) {
    	
        this.code = code;
        this.label = label;
    }

    // retrieve the numeric code associated with this enum value.
    public final int getCode() { 
    	return this.code; 
    }

    // retrieve the human-readable label associated with this enum value.
    public final String getLabel() {
    	return this.label; 
    }
}
