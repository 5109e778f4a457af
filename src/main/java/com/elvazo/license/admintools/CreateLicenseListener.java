/*
 * When its action fires, creates two licenses for the licensee last created through the deprecated
 * GUI. First comes a floating license whose session limit comes from the float count field, then a
 * subscription whose length comes from the day count field. Each result is printed and its number
 * is written into the matching GUI field. A failure of the first creation returns before the
 * second is tried.
 */
package com.elvazo.license.admintools;

import com.labs64.netlicensing.domain.entity.License;
import com.labs64.netlicensing.domain.entity.impl.LicenseImpl;
import com.labs64.netlicensing.domain.vo.Context;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elvazo.licensingdemo.ConsolePrinter;

final class CreateLicenseListener implements ActionListener
{
	private Context context;
	private ConsolePrinter licensingDemo;
	
	CreateLicenseListener(Context context, ConsolePrinter licensingDemo)
	{
		this.context = context;
		this.licensingDemo = licensingDemo;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		License licenseFloating = new LicenseImpl();
		try {
			licenseFloating.addProperty("maxSessions", ShimmerLicensingAdminGUI_DEPRECATED.floatCountField.getText());
			// The licensee number comes from a static field that the licensee-creation listener
			// sets, so that action must have succeeded first.
			License createdlicense = LicenseService.create(context, ShimmerLicensingAdminGUI_DEPRECATED.createdLicenseeNumber, "EFloat_LM01-DEMO", null, licenseFloating);
			licensingDemo.printValue("Added license:", createdlicense);
			ShimmerLicensingAdminGUI_DEPRECATED.floatNumberField.setText(createdlicense.getNumber());
		} catch (NetLicensingException floatingException) {
			floatingException.printStackTrace();
			
			return;
		}

		try {
			License licenseSubscription = new LicenseImpl();
			// The subscription starts at creation time and takes its timeVolume from the day count
			// field.
			licenseSubscription.addProperty("startDate", "now");
			licenseSubscription.addProperty("timeVolume", ShimmerLicensingAdminGUI_DEPRECATED.dayCountField.getText());

			License createdlicense = LicenseService.create(context, ShimmerLicensingAdminGUI_DEPRECATED.createdLicenseeNumber, "ESubscribe_LM-Demo", null, licenseSubscription);
			ShimmerLicensingAdminGUI_DEPRECATED.subscriptionNumberField.setText(createdlicense.getNumber());
			licensingDemo.printValue("Added license:", createdlicense);
			
		} catch (NetLicensingException subscriptionException) {
			subscriptionException.printStackTrace();
			
			return;
		}
	}
}
