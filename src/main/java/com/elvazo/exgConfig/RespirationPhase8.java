/*
 * Builds eight respiration phase options whose value n is labelled n × 22.5 degrees.
 */
package com.elvazo.exgConfig;

public final class RespirationPhase8 {

    /**
     * The only option kept in a field is value 7, which is 7 × 22.5 = 157.5 degrees.
     */
    public static final ExgOption phase157Point5;
    
    static {
        new ExgOption("Respiration phase", "0\u00b0", 0);
        new ExgOption("Respiration phase", "22.5\u00b0", 1);
        new ExgOption("Respiration phase", "45\u00b0", 2);
        new ExgOption("Respiration phase", "67.5\u00b0", 3);
        new ExgOption("Respiration phase", "90\u00b0", 4);
        new ExgOption("Respiration phase", "112.5\u00b0", 5);
        new ExgOption("Respiration phase", "135\u00b0", 6);
        phase157Point5 = new ExgOption("Respiration phase", "157.5\u00b0", 7);
    }
}
