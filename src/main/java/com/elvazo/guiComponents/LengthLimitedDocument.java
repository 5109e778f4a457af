/*
 * A plain document that rejects any insert that would push its length past maxLength.
 */
package com.elvazo.guiComponents;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public final class LengthLimitedDocument extends PlainDocument {
    private int maxLength;

    public LengthLimitedDocument(int maxLength) {
        this.maxLength = maxLength;
    }
    public final void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        // return immediately when null string is passed
        if (str == null) return;

        // The whole string is accepted or dropped, never cut: with maxLength 5 and 3 characters
        // present, pasting "abc" inserts nothing.
        if(getLength() + str.length() <= maxLength)
            super.insertString(offset, str, attr);	
        
    }
}
