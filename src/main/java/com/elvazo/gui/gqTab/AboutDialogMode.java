package com.elvazo.gui.gqTab;

public final class AboutDialogMode {

    public static final int ONE = 1;

    public static final int TWO = 2;

    private static final int[] VALUES = new int[] {ONE, TWO};

    public static int[] values() {
        // Returns a copy, so callers cannot change the shared table.
        return VALUES.clone();
    }

}
