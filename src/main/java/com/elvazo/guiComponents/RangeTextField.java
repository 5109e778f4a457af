package com.elvazo.guiComponents;

import javax.swing.JTextField;
import javax.swing.text.Document;

public final class RangeTextField extends JTextField {  
	/**
	 * Inclusive bounds for the value of the whole text, checked by RangeDocument on each insert.
	 */
	long minimum = 1;
	long maximum = 10;

    /**
     * The initial value is set once the bounds hold, so RangeDocument checks it against them.
     */
    public RangeTextField(int i, int j) {
        super(j);
        setText("" + i);
    }
    protected final Document createDefaultModel() {
        return new RangeDocument(this);
    }
}
