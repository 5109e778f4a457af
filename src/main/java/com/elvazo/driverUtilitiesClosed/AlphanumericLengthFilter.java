/*
 * Swing document filter that caps a document's total length and strips every character other than
 * digits, ASCII letters, '.', '_' and whitespace from inserted or replacing text;
 * AppUtils.createLimitedTextField installs it.
 */
package com.elvazo.driverUtilitiesClosed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

final class AlphanumericLengthFilter extends DocumentFilter {
	private int maxLength;

	AlphanumericLengthFilter(int maxLength) {
		super();
		this.maxLength = maxLength;
	}

	@Override
	public final void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		if (text == null) text = "";
		// The length after the edit is the current length plus the new text minus the replaced
		// span, e.g. 10 chars, max 10, replacing 3 with "xy" gives 9 and passes.
		final int lengthMod = fb.getDocument().getLength() + text.length() - length;

		// The limit is checked before stripping, so an over-long edit is dropped whole even if
		// stripping would have made it fit.
		if (lengthMod <= maxLength) {
			text = text.replaceAll("[^0-9._a-zA-Z\\s]", "");
			super.replace(fb, offset, length, text, attrs);
		}
	}

	@Override
	public final void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
			throws BadLocationException {
		if (fb.getDocument().getLength() + text.length() <= maxLength) {
			text = text.replaceAll("[^0-9._a-zA-Z\\s]", "");
			super.insertString(fb, offset, text, attr);
		}
	}
}
