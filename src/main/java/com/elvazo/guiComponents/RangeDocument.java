package com.elvazo.guiComponents;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts an insert only if the text that results from it is a long between the owner's bounds.
 */
final class RangeDocument extends PlainDocument {
	private RangeTextField owner;
    
    RangeDocument(RangeTextField owner) {
        super();
        this.owner = owner;
    }
    public final void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        String currentText = null;	// current text in the widget
		String newText = null;		// current text in the widget with the new text inserted at 'offset'
	
        // return immediately when null string is passed
        if (str == null) return;
       
        // get the current text in the widget
        currentText = getText(0, getLength());
        newText = currentText.substring(0, offset) + str + currentText.substring(offset);
        
        try { 
			// Parses the whole resulting text, not only the inserted piece. Signs alone, letters
			// and values beyond the long range fail here, and the insert is dropped.
			long i = Long.parseLong(newText);
			// With bounds 1 to 10, typing "1" and then "5" would give 15, so the "5" is rejected.
			if((i < owner.minimum) || (i > owner.maximum)) return;
               
            // no exception raised here, so we're fine 
            super.insertString(offset, str, attr);	
        }
        catch (NumberFormatException e) { /* invalid input, do nothing */ }
    }
}
