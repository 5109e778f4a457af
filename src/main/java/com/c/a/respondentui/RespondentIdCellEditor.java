package com.c.a.respondentui;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Custom respondent ID cell editor to limit the length of an ID string.
 */
final class RespondentIdCellEditor extends DefaultCellEditor {

    private RespondentPanel panel;

    /**
     * Creates the respondent ID editor with a maximum length.
     */
    public RespondentIdCellEditor(final RespondentPanel newPanel) {
        super(new JTextField());
        this.panel = newPanel;
        // A single click starts editing.
        super.setClickCountToStart(1);
        final JTextField textField = (JTextField) this.getComponent();
        textField.setBackground(Color.white);
        textField.setBorder(newPanel.cellBorder);
        // The length cap is applied inside the document, so it covers both typing and pasting.
        textField.setDocument(new MaxLengthDocument(this, panel));
    }
}
