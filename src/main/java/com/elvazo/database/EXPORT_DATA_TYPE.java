/*
 * Two export data kinds, each holding a suffix, _CAL or _UNCAL.
 */
package com.elvazo.database;

public enum EXPORT_DATA_TYPE {
    CAL("_CAL"),
    UNCAL("_UNCAL");

    private String suffix;

    EXPORT_DATA_TYPE(String suffix) {
        this.suffix = suffix;
    }
}
