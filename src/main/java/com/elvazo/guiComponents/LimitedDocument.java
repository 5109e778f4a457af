package com.elvazo.guiComponents;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that limits total length to the owner's maxLength.
 */
final class LimitedDocument extends PlainDocument {
	private LimitedTextField owner;
    
    LimitedDocument(LimitedTextField owner) {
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
			String paddedText = newText + "0";

			// Checks the length after insertion. An insert that would go over the limit is dropped
			// whole, not cut short. With a limit of 3 and "12" present, pasting "34" is rejected.
			if(getLength() + str.length() <= owner.maxLength)
	            super.insertString(offset, str, attr);	
        }
        catch (NumberFormatException e) { }
    }
}
