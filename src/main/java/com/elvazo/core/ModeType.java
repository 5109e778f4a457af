/*
 * Two integer mode constants; values returns a fresh copy, so callers cannot change VALUES.
 */
package com.elvazo.core;

public final class ModeType {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    private static final int[] VALUES = {MODE_ONE, MODE_TWO};

    public static int[] values() {
        return VALUES.clone();
    }
}
