/*
 * A text field seeded with an integer, whose document is a NumericInputDocument and which reports
 * itself valid on every call.
 */
package com.elvazo.guiComponents;

import javax.swing.JTextField;
import javax.swing.text.Document;

public final class NumericInputField extends JTextField {  
    public NumericInputField(int value, int length) {
        super("" + value, length);
    }
    protected final Document createDefaultModel() {
        return new NumericInputDocument(this);
    }
    public final boolean isValid() {
        return true;
    }     
}
