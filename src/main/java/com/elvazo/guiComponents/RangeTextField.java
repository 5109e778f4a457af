package com.elvazo.guiComponents;

import javax.swing.JTextField;
import javax.swing.text.Document;

public final class RangeTextField extends JTextField {  
	/**
	 * Inclusive bounds for the value of the whole text, checked by RangeDocument on each insert.
	 */
	long minimum = 1;
	long maximum = 10;

    public RangeTextField(int i, int j) {
    }
    protected final Document createDefaultModel() {
        return new RangeDocument(this);
    }
}
