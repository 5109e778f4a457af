/*
 * Filters a text field's edits so only letters, digits, dots, underscores and whitespace get in,
 * and the text stays within 90 characters.
 */
package com.elvazo.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

final class SanitizingDocumentFilter extends DocumentFilter {

	private EventMarkerDialog owner;
	
	SanitizingDocumentFilter(EventMarkerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		// The limit is tested before filtering: replacing 5 of 88 characters with 7 gives 90 and
		// passes, while a 10-character paste into an 85-character document is dropped whole, even
		// if filtering would shorten it.
		if (fb.getDocument().getLength() + text.length() - length <= 90) {
			super.replace(fb, offset, length, text.replaceAll("[^0-9._a-zA-Z\\s]", ""), attrs);
		}
	}

	@Override
	public final void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
		if (fb.getDocument().getLength() + string.length() <= 90) {
			super.insertString(fb, offset, string.replaceAll("[^0-9._a-zA-Z\\s]", ""), attr);
		}
	}
	
}
