/*
 * Turns license table labels into hover links unless their text is "N/A". Pressing a label reading
 * "Deactivate" asks for confirmation. The prompt shows the client property stored under the
 * label's name. On Yes, that name becomes the session code and deactivation begins.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.licensing.LicenseHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

final class LicenseLabelMouseListener extends MouseAdapter{
	private LicenseManagerDialog licensePanel;

	LicenseLabelMouseListener(LicenseManagerDialog licensePanel){
		this.licensePanel=licensePanel;
	}

	@Override
	public final void mouseEntered(MouseEvent evt){
		JLabel label=(JLabel)evt.getSource();
		// The "N/A" check stops placeholder cells from changing colour, so only real values react
		// to the pointer.
		if(!label.getText().equals("N/A")) label.setForeground(AppConstants.hoverColor);
	}

	@Override
	public final void mouseExited(MouseEvent evt){
		JLabel label=(JLabel)evt.getSource();
		if(!label.getText().equals("N/A")) label.setForeground(LicenseHelper.grayColor);
	}

	@Override
	public final void mousePressed(MouseEvent evt){
		JLabel label=(JLabel)evt.getSource();
		if(label.getText().equals("Deactivate")){
			int opt=JOptionPane.showConfirmDialog(null,"Are you sure you want to deactivate?\n\nLicense: "+label.getClientProperty(label.getName()),"Deactivate?",JOptionPane.YES_NO_OPTION);
			if(opt==JOptionPane.YES_OPTION){
				// DeactivationWorker reads this static field when it builds its check-in request,
				// so it must be assigned before deactivateLicense runs.
				LicenseManagerDialog.sessionCode=label.getName();
				licensePanel.deactivateLicense();
			}
		}
	}
}
