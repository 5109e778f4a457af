/*
 * Table cell editor whose text field uses LengthLimitedDocument, so edited values stay within its
 * 30-character cap.
 */
package com.elvazo.license.admintools.devel;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

final class LimitedLengthCellEditor
        extends DefaultCellEditor {

  private LauncherDevelConsensysPROLicensingAdmin admin;

  public LimitedLengthCellEditor(LauncherDevelConsensysPROLicensingAdmin iAdmin) {
    super(new JTextField());
    admin = iAdmin;
    // Editing starts on a single click.
    super.setClickCountToStart(1);
    ((JTextField) getComponent()).setDocument(new LengthLimitedDocument(this, admin));
  }

}
