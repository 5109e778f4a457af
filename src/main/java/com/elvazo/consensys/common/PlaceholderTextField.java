/*
 * Text field that shows a hint as its text until the user types, and reports an empty string while
 * the hint is showing.
 */
package com.elvazo.consensys.common;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

final class PlaceholderTextField extends JTextField implements FocusListener 
{
    private final String placeholder;
    private boolean showingPlaceholder;

    public PlaceholderTextField(String placeholder) 
    {
        super(placeholder); // Set the placeholder as the initial text
        this.placeholder = placeholder;
        this.showingPlaceholder = true;
        super.addFocusListener(this);
    }

    @Override
    public final void focusGained(FocusEvent event) 
    {
        // getText is overridden, so the hint counts as empty here and is cleared on focus; typed
        // text is left alone.
        if (getText().isEmpty()) 
        {
            super.setText("");
            showingPlaceholder = false;
        }
    }

    @Override
    public final void focusLost(FocusEvent event) 
    {
        // A field left empty when it loses focus gets its hint back.
        if (getText().isEmpty()) 
        {
            super.setText(placeholder);
            showingPlaceholder = true;
        }
    }

    @Override
    public final String getText() 
    {
        if (showingPlaceholder) 
        {
            return "";
        }
        return super.getText();
    }
}
