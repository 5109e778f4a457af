/*
 * Document filter that caps a field's length and keeps only digits and dots. Each insert or
 * replacement is checked against maxLength using the raw length of the incoming text. If the edit
 * fits, non-digit, non-dot characters are stripped and the edit goes through; otherwise it is
 * dropped silently.
 */
package com.elvazo.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

final class NumericDocumentFilter
extends DocumentFilter {
    private int maxLength;
    private AlgorithmOptionsPanel owner;

    NumericDocumentFilter(AlgorithmOptionsPanel parent, int maxLength) {
        this.owner = parent;
        this.maxLength = maxLength;
    }

    @Override
    public final void replace(DocumentFilter.FilterBypass filterBypass, int start, int end, String string, AttributeSet attributeSet) throws BadLocationException {
        // The third argument is the count of characters being replaced. With a limit of 1 and "5"
        // selected, typing "7" gives 1 + 1 - 1 = 1, which is accepted.
        if (filterBypass.getDocument().getLength() + string.length() - end <= this.maxLength) {
            super.replace(filterBypass, start, end, string.replaceAll("[^\\d.]", ""), attributeSet);
        }
    }

    @Override
    public final void insertString(DocumentFilter.FilterBypass filterBypass, int n, String string, AttributeSet attributeSet) throws BadLocationException {
        // Typing "x" into an empty field passes this check, but after stripping nothing is
        // inserted.
        if (filterBypass.getDocument().getLength() + string.length() <= this.maxLength) {
            super.insertString(filterBypass, n, string.replaceAll("[^\\d.]", ""), attributeSet);
        }
    }
}
