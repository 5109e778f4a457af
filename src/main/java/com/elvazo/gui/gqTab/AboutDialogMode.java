/*
 * Defines the integer modes 1 and 2 and returns them as an array.
 */
package com.elvazo.gui.gqTab;

public final class AboutDialogMode {

    public static final int VISUALISATIONS = 1;

    public static final int GSR_GROUP_METRICS = 2;

    private static final int[] VALUES = new int[] {VISUALISATIONS, GSR_GROUP_METRICS};

    public static int[] values() {
        // Cloning keeps callers from altering the shared array.
        return VALUES.clone();
    }

}
