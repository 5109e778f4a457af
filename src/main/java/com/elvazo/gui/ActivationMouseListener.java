/*
 * Handles a press on the license manager dialog's activation overlay by reading and changing the
 * dialog's shared retrievalState field, then hiding, refreshing or disposing the dialog, or ending
 * the application. In internal mode every press resets the state to idle and hides the dialog.
 * Otherwise the reaction depends on the current state. A press while retrieval is in progress does
 * nothing.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.licensing.LicenseHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ActivationMouseListener extends MouseAdapter {
	private LicenseManagerDialog dialog;
	
	ActivationMouseListener(LicenseManagerDialog d){
		dialog = d;
	}
	
	  @Override
	  public final void mouseEntered(MouseEvent event)
	  {
		
	  }

	  @Override
	  public final void mouseExited(MouseEvent event)
	  {
		
	  }

	  @Override
	  public final void mousePressed(MouseEvent event)
	  {
		if (AppUtils.getInternalMode()) {
			dialog.retrievalState = LicenseStatus.ACTIVATION_RETRIEVAL_IDLE;
			dialog.setVisible(false);
		} else {
			if (dialog.retrievalState == LicenseStatus.DEACTIVATION_SUCCESS) {
				dialog.setVisible(false);
				// The dialog is hidden first, then the no-license exit path runs.
				LicenseManagerDialog.showNoLicenseAndExit();
			} else if (dialog.retrievalState == LicenseStatus.DEACTIVATION_FAIL_UNKNOWN) {
				dialog.retrievalState = LicenseStatus.ACTIVATION_RETRIEVAL_IDLE;
				dialog.updateOverlay();
			} else if (dialog.retrievalState == LicenseStatus.ACTIVATION_RETRIEVAL_FAIL_LICENSE_NOT_FOUND) {
				// Only standard and professional editions exit here. Any other edition just hides
				// the dialog.
				if (!AppUtils.getInternalMode() && (AppConstants.isStandardEdition() || AppConstants.isProfessionalEdition())) {
							LicenseHelper.exitWithMessage("The license for this PC's software has been deactivated!\n\nApplication Closing..");
				} else {
					dialog.setVisible(false);
				}
			} else if (dialog.retrievalState == LicenseStatus.ACTIVATION_RETRIEVAL_IN_PROGRESS
					&& !AppUtils.getInternalMode()) {
				// ignore clicks while the retrieval is still running
			} else {
				// Every other state is reset to idle and the overlay redrawn before the dialog is
				// disposed.
				dialog.retrievalState = LicenseStatus.ACTIVATION_RETRIEVAL_IDLE;
				dialog.updateOverlay();
				dialog.dispose();
			}
		}
	  }
}
