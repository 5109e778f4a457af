/*
 * Fixed choice lists for combo boxes. AlgorithmCatalog wraps accelOptions, filterOptions and
 * beatOptions in option maps and uses leadOptions[0] as the ECG group.
 */
package com.elvazo.consensys.common;

public final class ComboOptions
{
    public static final String[] accelOptions = {"Accel_LN","Accel_WR"};
    public static final String[] filterOptions = { "None", "50Hz", "60Hz" };
    public static final String[] leadOptions = { "LA-RA", "LL-RA", "LL-LA", "Vx-RL", "RESP" };
    public static final String[] beatOptions = { "1", "2", "3", "4", "5" };

    static
    {
        String[] emgLabels = { "EMG_C1", "EMG_C1" };
    }
}
