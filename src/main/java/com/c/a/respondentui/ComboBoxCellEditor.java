package com.c.a.respondentui;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * DefaultCellEditor stops editing when a combo item is chosen. A single click starts it.
 */
final class ComboBoxCellEditor extends DefaultCellEditor {

    private RespondentPanel panel;

    /**
     * Creates the combo-box editor for a demographic column.
     *
     * @param combo the combo-box holding the names of the attribute values
     */
    public ComboBoxCellEditor(final RespondentPanel respondentPanel, final JComboBox combo) {
        super(combo);
        this.panel = respondentPanel;
        super.setClickCountToStart(1);
    }
}
