package com.c.a.respondentui;

import javax.swing.table.DefaultTableModel;

/**
 * A model for the respondent table.
 *
 */
final class RespondentTableModel extends DefaultTableModel {

    private RespondentPanel panel;

    /**
     * Creates the respondent table model. The model always starts without rows.
     *
     * @param respondentPanel the parent panel
     * @param fixedColumnLabels the column headers
     * @param rowCount not used
     */
    RespondentTableModel(final RespondentPanel respondentPanel, final Object[] fixedColumnLabels, final int rowCount) {
        // The rowCount argument is ignored, so the model always starts with zero rows.
        super(fixedColumnLabels, 0);
        this.panel = respondentPanel;
    }

    /**
     * Makes every column but the sensor name editable.
     */
    @Override
    public boolean isCellEditable(final int row, final int column) {
        // The row is ignored. Columns from 1 (respondent ID) onwards are editable for any row
        // index.
        boolean isEditable;

        isEditable = false;

        // every column except the sensor name
        if (column >= FixedColumn.RESPONDENT_ID.ordinal()) {
            isEditable = true;
        }
        return isEditable;
    }
}
