package com.elvazo.guiComponents;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document used by TextInputField. It inserts every non-null string unchanged.
 */
final class TextInputDocument extends PlainDocument {
	private TextInputField owner;
    
    TextInputDocument(TextInputField owner) {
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
        // offset must be between 0 and getLength(). Otherwise substring throws before anything is
        // inserted.
        newText = currentText.substring(0, offset) + str + currentText.substring(offset);
        
        try { 
			String paddedText = newText + "0";

            super.insertString(offset, str, attr);	
        }
        catch (NumberFormatException e) { }
    }
}
