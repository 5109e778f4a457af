/*
 * Starts a manual update check when pressed. It records the check time in the settings and on the
 * label, then builds an UpdateManager from the application constants. That manager is stored as
 * MainWindow's current one, and the shared update callback is attached before the request starts,
 * so the result is delivered through MainWindow.updateCheckCallback.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.update.UpdateManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

final class UpdateCheckClickListener extends MouseAdapter   {
  private ApplicationSettingsDialog owner;

  UpdateCheckClickListener(ApplicationSettingsDialog owner)  {
    super();
    this.owner = owner;
  }

  /**
   * The labels and stored time change before the check itself begins, so they show an attempt
   * rather than a completed check.
   */
  public final void mousePressed(MouseEvent e)   {
    MainWindow.setStatusText("Checking for updates...");
    this.owner.notificationStatusLabel.setText("Checking in progress...");
    // Saves the press time in milliseconds as text. The label below reads the clock again, so the
    // two values can differ by a few milliseconds.
    ApplicationSettingsDialog.lastUpdateCheckSetting.value = Long
        .toString(Calendar.getInstance().getTimeInMillis());
    this.owner.lastUpdateCheckLabel.setText(
        "<html> <font style= color:#464646;'>Last update check:  </font>" + DebugLogger.formatTimestamp(
            Long.toString(Calendar.getInstance().getTimeInMillis()), Boolean.valueOf(false))
            + "</html>");

    // Every press builds a new manager, so repeated presses each start their own request.
    UpdateManager updateManager = new UpdateManager(AppConstants.appName, AppConstants.appVersionMajor,
                                                      AppConstants.appVersionMinor,
                                                      AppConstants.appVersionInternal.toString(),
                                                      AppConstants.updateServer,
                                                      AppConstants.updatePath,
                                                      AppConstants.productId,
                                                      AppConstants.platform,
                                                      AppConstants.installId,
                                                      AppConstants.licenseKey,
                                                      AppConstants.locale,
                                                      AppConstants.buildDate,
                                                      AppConstants.releaseChannel,
                                                      AppUtils.getInternalMode(),
                                                      AppUtils.getReportToGoogle());
    // Each press replaces the shared MainWindow.currentUpdateManager with a new request object.
    MainWindow.currentUpdateManager = updateManager;
    UpdateCheckCallback updateCheckCallback = MainWindow.updateCheckCallback;
    // The listener must be set before checkForUpdates, or the result would have no callback to go
    // to.
    updateManager.listener = updateCheckCallback;
    MainWindow.currentUpdateManager.checkForUpdates(MainWindow.updateCheckContext);
    Calendar now = Calendar.getInstance();
    now.getTimeInMillis();
  }
}
