/*
 * Reacts to a settled selection in the admin's licenses table by reading the first-column value of
 * the selected row from the shared static table data.
 */
package com.elvazo.license.admintools.devel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ProductSelectionListener implements ListSelectionListener {

  private LauncherDevelConsensysPROLicensingAdmin admin;

  ProductSelectionListener(LauncherDevelConsensysPROLicensingAdmin admin) {
    super();
    this.admin = admin;
  }

  @Override
  public final void valueChanged(ListSelectionEvent evt) {

    // Events flagged as adjusting arrive while the selection is still changing, so only the final
    // one is handled.
    if (evt.getValueIsAdjusting()) {
      return;
    }

    final String selectedLicense = (String) LauncherDevelConsensysPROLicensingAdmin.tableData[LauncherDevelConsensysPROLicensingAdmin.licensesTable.getSelectedRow()][0];

  }

}
