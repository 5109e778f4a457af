package com.elvazo.gui;

import java.awt.Toolkit;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Caps the document at maxLength characters. Over-long inserts or replacements are cut down, not
 * rejected, and may be upper-cased.
 */
public final class CharacterLimitFilter extends DocumentFilter {
	private int maxLength;
	private boolean showWarning = false;
	private boolean upperCase = false;
	
	public CharacterLimitFilter(int length, boolean showWarning, boolean upperCase) {
		super();
		if (length <= 0) {
			throw new IllegalArgumentException("Limit can not be <= 0");
		}
		maxLength = length;
		// The warning dialog is always disabled, whatever is passed in
		this.showWarning = false;
		this.upperCase = upperCase;
	}

	@Override
	public final void replace(FilterBypass filterbypass, int offset, int length, String text, AttributeSet attrs)
	                    throws BadLocationException {
		// check if the maximum allowed characters are reached
		int excess;
		// The new length is the current length plus the inserted text minus the replaced span.
		// With maxLength 12, 10 characters present and 1 replaced by "abcd": 10+4-1 = 13, excess
		// 1, so "abc" goes in.
		if (filterbypass.getDocument().getLength() + text.length() - length > maxLength) {
			// if yes, calculate the excessed characters
			int origLength = filterbypass.getDocument().getLength();
			int origTextLength = text.length();
			int diff = length;
			excess = (origLength + origTextLength) - maxLength - diff;
		} else {
			// if not, not excess characters
			excess = 0;
		}
		if (excess > 0) {
			// cut the inserted text down to the allowed length
			text = text.substring(0, text.length() - excess);
			if (this.upperCase) text = text.toUpperCase();
			if (showWarning) JOptionPane.showMessageDialog(null, "Character limit reached!", "Warning", JOptionPane.WARNING_MESSAGE);
			Toolkit.getDefaultToolkit().beep();
		}
		// Nothing is passed on when the text is empty, including when truncation removed all of
		// it.
		if (text.length() > 0) {
			if (this.upperCase) text = text.toUpperCase();
			super.replace(filterbypass, offset, length, text, attrs);
		}
	}

}
