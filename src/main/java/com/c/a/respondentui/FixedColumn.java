package com.c.a.respondentui;

/**
 * Standard columns that are always the same in the respondent model.
 *
 */
public enum FixedColumn {

    /**
     * Code uses ordinal() for column positions, so constant order is column order. Demographic
     * columns start at 2.
     */
    SENSOR_NAME("Sensor Name", 0), RESPONDENT_ID("Respondent ID", 1);
    private String label;
    private int index;

    /**
     * Creates a standard respondent column.
     *
     * @param newLabel the column header
     * @param newIndex the column position
     */
    FixedColumn(final String newLabel, final int newIndex) {
        this.label = newLabel;
        this.index = newIndex;
    }

    /**
     * Returns the standard respondent columns.
     *
     * @return the column headers
     */
    public static String[] getLabels() {
        // The labels must be listed in ordinal order.
        return new String[]{FixedColumn.SENSOR_NAME.label, FixedColumn.RESPONDENT_ID.label};
    }
}
