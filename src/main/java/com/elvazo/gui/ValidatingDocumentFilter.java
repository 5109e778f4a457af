/*
 * Builds the document text that each edit would produce and passes the edit on to the default
 * DocumentFilter only when isAcceptable approves that text.
 */
package com.elvazo.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public final class ValidatingDocumentFilter extends DocumentFilter {

	private PanelCreateNeuroHomeTrialSettings settingsPanel;

	public ValidatingDocumentFilter(PanelCreateNeuroHomeTrialSettings panelCreateNeuroHomeTrialSettings) {
		this.settingsPanel = panelCreateNeuroHomeTrialSettings;
	}

	@Override
	public final void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr)
			throws BadLocationException {

		Document doc = fb.getDocument();
		StringBuilder sb = new StringBuilder();
		sb.append(doc.getText(0, doc.getLength()));
		// For the text "ab", inserting "X" at offset 1 gives "aXb", which is the text checked.
		sb.insert(offset, string);

		if (isAcceptable(sb.toString())) {
			super.insertString(fb, offset, string, attr);
		}
	}

	private static boolean isAcceptable(@SuppressWarnings("unused") String str) {
		// Every text is accepted for now
		return true;
	}

	@Override
	public final void replace(DocumentFilter.FilterBypass fb, int offset, int length, String str, AttributeSet attrs)
			throws BadLocationException {

		Document doc = fb.getDocument();
		StringBuilder sb = new StringBuilder();
		sb.append(doc.getText(0, doc.getLength()));
		// Replaces the span from offset to offset+length; for "abc" with offset 1, length 1 and
		// "Z", the candidate is "aZc".
		sb.replace(offset, offset + length, str);

		if (isAcceptable(sb.toString())) {
			super.replace(fb, offset, length, str, attrs);
		}
	}

	@Override
	public final void remove(DocumentFilter.FilterBypass fb, int offset, int length) throws BadLocationException {
		Document doc = fb.getDocument();
		StringBuilder sb = new StringBuilder();
		sb.append(doc.getText(0, doc.getLength()));
		sb.delete(offset, offset + length);

		// A remove that empties the field goes through replace with an empty string and skips
		// isAcceptable, so this filter never refuses clearing the field.
		if (sb.toString().length() == 0) {
			super.replace(fb, offset, length, "", null);
		} else {

			if (isAcceptable(sb.toString())) {
				super.remove(fb, offset, length);
			}
		}
	}
}
