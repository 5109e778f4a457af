/*
 * Builds three PGA chop frequency options with values 0, 2 and 3.
 */
package com.elvazo.exgConfig;

public final class PgaChopFrequency {

    static {
        new ExgOption("PGA chop frequency", "fMOD / 16", 0);
        new ExgOption("PGA chop frequency", "fMOD / 2", 2);
        new ExgOption("PGA chop frequency", "fMOD / 4", 3);
    }
}
