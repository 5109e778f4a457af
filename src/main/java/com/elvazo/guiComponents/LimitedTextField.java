/*
 * A text field whose document is a LimitedDocument that reads maxLength from this field, with
 * helpers that parse the text as numbers.
 */
package com.elvazo.guiComponents;

import javax.swing.JTextField;
import javax.swing.text.Document;

public final class LimitedTextField extends JTextField {      
	int maxLength;

    public LimitedTextField(int value, int length, int maxLength) {
        super("" + value, length);
		this.maxLength = maxLength;
    }
    protected final Document createDefaultModel() {
        return new LimitedDocument(this);
    }
    /**
     * Reports the field as valid on every call.
     */
    public final boolean isValid() {
        return true;
    }    
    public final int getIntValue() {
    	try {
	    	return Integer.parseInt(getText());
    	}
    	catch(NumberFormatException e) {
    		// Empty text, non-digits, surrounding spaces or a value beyond the int range all end
    		// up here and give 0.
    		return 0;
    	}
    }
    /**
     * Returns 0 for empty or non-numeric text, like getIntValue.
     */
    public final double getDoubleValue() {
    	try {
    		return Double.parseDouble(getText());
    	}
    	catch(NumberFormatException e) {
    		return 0;
    	}
    }
}
