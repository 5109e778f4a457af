/*
 * Restricts a Swing text document to integer text within a range. Each insert or removal first
 * builds the text the edit would produce, parses it, and applies the edit only if parsing
 * succeeds. A rejected insert is dropped silently, while a rejected removal beeps.
 */
package com.elvazo.settings;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that only accepts integer text between 0 and the given maximum.
 */
public final class BoundedIntegerDocument extends PlainDocument {
  
  private int minimum = 0;
  
  private int maximum;
  
  /**
   * Last accepted parsed value; an empty document counts as 0.
   */
  private int currentValue = 0;

  public BoundedIntegerDocument(int minimumValue, int maximumValue) {
    this.maximum = maximumValue;
  }

  public final void insertString(int offset, String string, AttributeSet attributeSet) throws BadLocationException
  {
    if(string == null) {
      return;
    }
    
    int length = getLength();
    String newValue;
    // Example: with maximum 100, inserting "5" at offset 1 into "12" gives "152", which fails
    // parsing, so the insert is dropped.
    if(length == 0) {
      newValue = string;
    } else {
      String currentContent = getText(0, length);
      StringBuffer currentBuffer = new StringBuffer(currentContent);
      currentBuffer.insert(offset, string);
      newValue = currentBuffer.toString();
    }
    try {
      currentValue = parseValue(newValue);
      super.insertString(offset, string, attributeSet);
    } catch(Exception exception) {
    }
  }

  public final void remove(int offset, int length) throws BadLocationException {
    int length1 = getLength();
    String newValue = getText(0, length1);
    // Example: removing one character at offset 0 from "152" gives "52", which is accepted when 52
    // is within range.
    newValue = newValue.substring(0, offset) + newValue.substring(length + offset, length1);
    try {
      currentValue = parseValue(newValue);
      super.remove(offset, length);
    } catch(Exception exception) {
      Toolkit.getDefaultToolkit().beep();
    }
  }
  
  private int parseValue(String newValue) {
    int newInt = 0;
    // Empty text parses as 0, so clearing the field passes when 0 is within range; a lone "-" or
    // any non-digit text fails parseInt.
    if (newValue.length() > 0) newInt = Integer.parseInt(newValue);
    if ((minimum <= newInt) && (newInt <= maximum)) {
      return (newInt);
    } else {
      throw new NumberFormatException();
    }
  }
}
