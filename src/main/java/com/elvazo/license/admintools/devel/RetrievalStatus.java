/*
 * States of a license retrieval or update, each carrying the title, description and icon the view
 * shows for it. LicenseCreationListener sets IN_PROGRESS before its remote calls and FAIL_UNKNOWN
 * when they throw.
 */
package com.elvazo.license.admintools.devel;

import com.elvazo.licensing.LicenseHelper;

import javax.swing.ImageIcon;

public enum RetrievalStatus {
  /**
   * IDLE, EXIT_ON_FAIL and RETURN_TO_PANEL have no icon, so getIcon returns null for them.
   */
  RETRIEVAL_IDLE("", "", null),
  RETRIEVAL_IN_PROGRESS("Updating Licenses", "Please wait while we retrieve the license keys", LicenseHelper.loaderIcon),
  RETRIEVAL_FAIL_UNKNOWN("License Update Failed!", "Retrieval failed. Ensure you have a secure internet connection. Click anywhere to close and try again..", LicenseHelper.crossIcon),
  RETRIEVAL_SUCCESS("Licenses Updated!", "", LicenseHelper.tickIcon),
  EXIT_ON_FAIL("!", "", null),
  RETURN_TO_PANEL("", "", null);

  private String title, description;
  private ImageIcon icon;

  RetrievalStatus(String title, String description, ImageIcon icon) {
    this.title = title;
    this.description = description;
    this.icon = icon;
  }

  public final String getTitle() {
    return title;
  }

  public final String getDescription() {
    return description;
  }

  public final ImageIcon getIcon() {
    return icon;
  }

}
