/*
 * Plain text document that caps its content at 30 characters and serves as the model of a table
 * cell editor's text field.
 */
package com.elvazo.license.admintools.devel;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class LengthLimitedDocument
        extends PlainDocument {

  private LauncherDevelConsensysPROLicensingAdmin admin;
  private LimitedLengthCellEditor editor;

  LengthLimitedDocument(LimitedLengthCellEditor iEditor,
          LauncherDevelConsensysPROLicensingAdmin iAdmin) {
    super();
    editor = iEditor;
    admin = iAdmin;
  }

  @Override
  public final void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
    int len;
    // reject input that would exceed 30 characters
    if ((len = getLength()) + str.length() > 30) {
      // The whole insertion is refused rather than cut short: with 28 characters present, pasting
      // 3 more beeps and inserts nothing, while pasting 2 fits exactly.
      Toolkit.getDefaultToolkit().beep();
      return;
    } else {
      super.insertString(offset, str, attr);
    }
  }

}
