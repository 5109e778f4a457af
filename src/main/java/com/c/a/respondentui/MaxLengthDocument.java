package com.c.a.respondentui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document using a cap on string lengths.
 */
final class MaxLengthDocument extends PlainDocument {

    private RespondentPanel panel;
    private RespondentIdCellEditor editor;

    /**
     * Creates a document that limits respondent IDs to 15 characters.
     *
     * @param newEditor the editor using this document
     * @param newPanel the respondent panel
     */
    MaxLengthDocument(final RespondentIdCellEditor newEditor, final RespondentPanel newPanel) {
        super();
        this.editor = newEditor;
        this.panel = newPanel;
    }

    /**
     * Inserts some content into the document, unless it would exceed the length limit.
     */
    @Override
    public void insertString(final int offset, final String str, final AttributeSet a) throws BadLocationException {
        final int stringLength;

        // The whole insertion is rejected, not cut short. With 13 characters present, inserting 3
        // gives 16, so it beeps and inserts nothing. setText goes through here too.
        stringLength = this.getLength();

        // respondent IDs are at most 15 characters long
        if (stringLength + str.length() > 15) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.insertString(offset, str, a);
    }
}
