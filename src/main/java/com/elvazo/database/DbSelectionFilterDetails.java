/*
 * Holds a trial selection filter option and an optional value; the one-argument constructor leaves
 * the value null.
 */
package com.elvazo.database;

public class DbSelectionFilterDetails {
    UtilTrialSelection.DB_SELECTION_FILTER_OPTION filterOption;
    Object filterValue;

    public DbSelectionFilterDetails(UtilTrialSelection.DB_SELECTION_FILTER_OPTION fo) {
        filterOption = fo;
    }

    public DbSelectionFilterDetails(UtilTrialSelection.DB_SELECTION_FILTER_OPTION fo, Object fv) {
        this(fo);
        filterValue = fv;
    }
}
