/*
 * Integer constants for two orderings, insertion and name.
 */
package com.elvazo.gui.gqTab;

public final class Mode {
    public static final int INSERTION_ORDER = 1;
    public static final int NAME_ORDER = 2;
    private static final int[] VALUES = new int[] { INSERTION_ORDER, NAME_ORDER };

    /**
     * Returns a copy, so callers cannot change the shared array.
     */
    public static int[] values() {
        return VALUES.clone();
    }
}
