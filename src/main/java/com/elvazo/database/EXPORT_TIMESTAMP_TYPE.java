/*
 * Export timestamp kinds whose toString gives the suffix: UNIX.toString() yields _Unix, not the
 * constant name.
 */
package com.elvazo.database;

public enum EXPORT_TIMESTAMP_TYPE {
    UNIX("_Unix"),
    FORMATTED_LOCAL("_FormattedUnix"),
    SHIMMER("_Shimmer");

    private String suffix;

    EXPORT_TIMESTAMP_TYPE(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public final String toString() {
        return suffix;
    }
}
