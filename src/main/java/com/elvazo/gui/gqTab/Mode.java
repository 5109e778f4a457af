package com.elvazo.gui.gqTab;

public final class Mode {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    private static final int[] VALUES = new int[] { FIRST, SECOND };

    /**
     * Returns a copy, so callers cannot alter the shared array.
     */
    public static int[] values() {
        return VALUES.clone();
    }
}
