/*
 * A text field seeded with an integer, whose document is a TextInputDocument and which reports
 * itself valid on every call.
 */
package com.elvazo.guiComponents;

import javax.swing.JTextField;
import javax.swing.text.Document;

public final class TextInputField extends JTextField {  
    public TextInputField(int value, int length) {
        super("" + value, length);
    }
    protected final Document createDefaultModel() {
        return new TextInputDocument(this);
    }
    public final boolean isValid() {
        return true;
    }     
}
