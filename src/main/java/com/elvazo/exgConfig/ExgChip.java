/*
 * Names the two chips, CHIP1 and CHIP2, that an ExgRegisterSetting records.
 */
package com.elvazo.exgConfig;

public enum ExgChip {
    CHIP1,
    CHIP2
}
