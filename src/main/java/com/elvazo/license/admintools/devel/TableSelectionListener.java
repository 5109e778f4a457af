/*
 * Selection listener for the admin window that skips events still adjusting and returns without
 * further action once a selection settles.
 */
package com.elvazo.license.admintools.devel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionListener implements ListSelectionListener {

  private LauncherDevelConsensysPROLicensingAdmin admin;

  TableSelectionListener(LauncherDevelConsensysPROLicensingAdmin admin) {
    super();
    this.admin = admin;
  }

  public final void valueChanged(ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) {
      return;
    }
  }
}
