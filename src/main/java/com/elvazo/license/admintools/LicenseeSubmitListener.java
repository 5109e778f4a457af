/*
 * Mouse handler for the licensee submit button: hovering or pressing swaps its icon, and a click
 * validates the admin form, then creates a licensee and two licenses on the licensing service. The
 * order is fixed: validation, then the in-progress state with a scheduled refresh, then the
 * licensee, the floating license and the subscription license. Both licenses attach through the
 * licensee number kept in a static launcher field. Any service failure sets the failed state,
 * schedules a refresh and stops, leaving anything already created in place.
 */
package com.elvazo.license.admintools;

import com.labs64.netlicensing.domain.entity.License;
import com.labs64.netlicensing.domain.entity.Licensee;
import com.labs64.netlicensing.domain.entity.impl.LicenseImpl;
import com.labs64.netlicensing.domain.entity.impl.LicenseeImpl;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseService;
import com.labs64.netlicensing.service.LicenseeService;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class LicenseeSubmitListener implements MouseListener{
	private JButton button;
	private LauncherConsensysPROLicensingAdmin admin;
	
	LicenseeSubmitListener(LauncherConsensysPROLicensingAdmin admin, JButton button){
		this.admin = admin;
		this.button = button;
	}
	
	/**
	 * Press and enter show the right icon; release and exit restore the left one.
	 */
	@Override
	public final void mouseReleased(MouseEvent e) {
		button.setIcon(admin.leftIcon);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		button.setIcon(admin.rightIcon);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		button.setIcon(admin.leftIcon);
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		button.setIcon(admin.rightIcon);
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		Licensee createdLicensee;
		
		//-------------------------------------------------------------------------------------------------------
		// Verify fields, stopping at the first invalid one
		//-------------------------------------------------------------------------------------------------------
		if(admin.accountNameField.getText().isEmpty()){
			JOptionPane.showMessageDialog(null,"Organisation Field is empty");
			return;
		}else if(admin.activationsSpinner.getText().isEmpty() || Integer.parseInt(admin.activationsSpinner.getText()) <= 0){
			JOptionPane.showMessageDialog(null,"Number of Activations Field is invalid");
			return;
		}else if(admin.daysSpinner.getText().isEmpty() || Integer.parseInt(admin.daysSpinner.getText()) <= 0){
			JOptionPane.showMessageDialog(null,"Subscription Length Field is invalid");
			return;
		}else if(admin.purchaserField.getText().isEmpty()){
			JOptionPane.showMessageDialog(null,"Purchaser Length Field is invalid");
			return;
		}else if(admin.emailField.getText().isEmpty()){
			JOptionPane.showMessageDialog(null,"Email Length Field is invalid");
			return;
		}else if(admin.priceField.getText().isEmpty()){
			JOptionPane.showMessageDialog(null,"Price Length Field is invalid");
			return;
		}else if(LauncherConsensysPROLicensingAdmin.activeProduct.equals("NeuroLynQ") && (admin.devicesSpinner.getText().isEmpty() || Integer.parseInt(admin.devicesSpinner.getText()) <= 0)){
			JOptionPane.showMessageDialog(null,"Number of Devices Field is invalid");
			return;
		}
		
		// The state is set to in progress and a refresh is scheduled before any service call; each
		// failure branch below replaces it with the failed state.
		admin.retrievalState = RetrievalState.RETRIEVAL_IN_PROGRESS;
		admin.scheduleRefresh();
		
		Licensee newLicensee = new LicenseeImpl();

		try {
			newLicensee.addProperty("name", admin.accountNameField.getText());
			newLicensee.addProperty("email", admin.emailField.getText());
			newLicensee.addProperty("purchaser", admin.purchaserField.getText());
			newLicensee.addProperty("price", admin.priceField.getText());
			newLicensee.addProperty("notes", admin.notesField.getText());
			// The licensee is created under the active product's number. Its returned number
			// becomes the key shown in the form and the parent of both licenses.
			createdLicensee = LicenseeService.create(LauncherConsensysPROLicensingAdmin.context, LauncherConsensysPROLicensingAdmin.activeProduct, newLicensee);

			// Stored in a static field that both license creations below pass as the licensee
			// number.
			LauncherConsensysPROLicensingAdmin.unusedLabel = createdLicensee.getNumber();
			admin.licenseKeyField.setText(LauncherConsensysPROLicensingAdmin.unusedLabel);
			admin.licenseKeyField.setVisible(true);

		}catch (NetLicensingException licensingException) {
			admin.retrievalState = RetrievalState.RETRIEVAL_FAIL_UNKNOWN;
			admin.scheduleRefresh();
			licensingException.printStackTrace();
			return;
		}
		
		License newFloatingLicense;
		try {
			newFloatingLicense = new LicenseImpl();
			newFloatingLicense.addProperty("name", admin.accountNameField.getText());
			
			//set floating sessions
			newFloatingLicense.addProperty("maxSessions", admin.activationsSpinner.getText());
			if(LauncherConsensysPROLicensingAdmin.activeProduct.equals("NeuroLynQ")){
				//set Number of Devices
				newFloatingLicense.addProperty("number of devices", admin.devicesSpinner.getText());
			}
			
			// Created from the launcher's floating template under the new licensee's number.
			License createdlicense = LicenseService.create(LauncherConsensysPROLicensingAdmin.context, LauncherConsensysPROLicensingAdmin.unusedLabel, LauncherConsensysPROLicensingAdmin.floatingTemplate, null, newFloatingLicense);
			
		} catch (NetLicensingException licensingException) {
			admin.retrievalState = RetrievalState.RETRIEVAL_FAIL_UNKNOWN;
			admin.scheduleRefresh();
			licensingException.printStackTrace();
			return;
		}
		
		
		License newSubscriptionLicense;
		try {
			newSubscriptionLicense = new LicenseImpl();
			newSubscriptionLicense.addProperty("name", admin.accountNameField.getText());
			newSubscriptionLicense.addProperty("startDate", "now");
			newSubscriptionLicense.addProperty("timeVolume", admin.daysSpinner.getText());
			
			// Created from the launcher's subscription template for the same licensee, so it runs
			// only after the floating license succeeded.
			License createdlicense = LicenseService.create(LauncherConsensysPROLicensingAdmin.context, LauncherConsensysPROLicensingAdmin.unusedLabel, LauncherConsensysPROLicensingAdmin.subscriptionTemplate, null, newSubscriptionLicense);
		} catch (NetLicensingException licensingException) {
			admin.retrievalState = RetrievalState.RETRIEVAL_FAIL_UNKNOWN;
			admin.scheduleRefresh();
			licensingException.printStackTrace();
			return;
		}
						
		// Reached only when the licensee and both licenses were created.
		admin.startLoading();
	}
}
