package com.elvazo.gui.components;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field for a decimal number: it accepts digits and at most one decimal point, up to a
 * maximum number of characters. Like the integer LimitedTextField it takes an initial value, a
 * column count and the maximum length.
 */
public class DecimalTextField extends JTextField {

	private final int maxLength;

	/**
	 * @param value initial value shown
	 * @param columns width of the field in columns
	 * @param maxLength the most characters the field accepts
	 */
	public DecimalTextField(int value, int columns, int maxLength) {
		super(columns);
		this.maxLength = maxLength;
		setText(Integer.toString(value));
	}

	@Override
	protected Document createDefaultModel() {
		return new DecimalDocument();
	}

	/** Rejects an insert whose result is too long or is not a plain decimal number. */
	private final class DecimalDocument extends PlainDocument {
		@Override
		public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
			if (str == null) {
				return;
			}
			String current = getText(0, getLength());
			String result = current.substring(0, offset) + str + current.substring(offset);
			// maxLength is still 0 while the JTextField constructor runs, before any text is set.
			if (maxLength > 0 && result.length() > maxLength) {
				return;
			}
			if (!result.matches("[0-9]*\\.?[0-9]*")) {
				return;
			}
			super.insertString(offset, str, attr);
		}
	}
}
