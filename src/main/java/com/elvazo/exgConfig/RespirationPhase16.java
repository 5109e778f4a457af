/*
 * Builds sixteen respiration phase options whose value n is labelled n × 11.25 degrees, covering 0
 * to 168.75 degrees.
 */
package com.elvazo.exgConfig;

public final class RespirationPhase16 {

    /**
     * The only option kept in a field is value 10, which is 10 × 11.25 = 112.5 degrees.
     */
    public static final ExgOption phase112Point5;
    
    static {
        new ExgOption("Respiration phase", "0\u00b0", 0);
        new ExgOption("Respiration phase", "11.25\u00b0", 1);
        new ExgOption("Respiration phase", "22.5\u00b0", 2);
        new ExgOption("Respiration phase", "33.75\u00b0", 3);
        new ExgOption("Respiration phase", "45\u00b0", 4);
        new ExgOption("Respiration phase", "56.25\u00b0", 5);
        new ExgOption("Respiration phase", "67.5\u00b0", 6);
        new ExgOption("Respiration phase", "78.75\u00b0", 7);
        new ExgOption("Respiration phase", "90\u00b0", 8);
        new ExgOption("Respiration phase", "101.25\u00b0", 9);
        phase112Point5 = new ExgOption("Respiration phase", "112.5\u00b0", 10);
        new ExgOption("Respiration phase", "123.75\u00b0", 11);
        new ExgOption("Respiration phase", "135\u00b0", 12);
        new ExgOption("Respiration phase", "146.25\u00b0", 13);
        new ExgOption("Respiration phase", "157.5\u00b0", 14);
        new ExgOption("Respiration phase", "168.75\u00b0", 15);
    }
}
