/*
 * Creates a licensee under a fixed product number, named from the deprecated GUI's customer name
 * field. The returned number is stored in a static field and shown in the validate and
 * created-number fields. The license-creation listener reads that static field, so this action
 * must run before it. On a service error the stack trace is printed and no field changes.
 */
package com.elvazo.license.admintools;

import com.labs64.netlicensing.domain.entity.Licensee;
import com.labs64.netlicensing.domain.entity.impl.LicenseeImpl;
import com.labs64.netlicensing.domain.vo.Context;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseeService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elvazo.licensingdemo.ConsolePrinter;

final class CreateLicenseeListener implements ActionListener
{
	private Context context;
	private ConsolePrinter licensingDemo;
	
	CreateLicenseeListener(Context context, ConsolePrinter licensingDemo)
	{
		this.context = context;
		this.licensingDemo = licensingDemo;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		Licensee licensee = new LicenseeImpl();
		try {
			licensee.addProperty("name", ShimmerLicensingAdminGUI_DEPRECATED.customerNameField.getText());
			Licensee createdLicensee = LicenseeService.create(context, "PFloat_LM-DEMO", licensee);
			licensingDemo.printValue("Added licensee:", createdLicensee);
			ShimmerLicensingAdminGUI_DEPRECATED.createdLicenseeNumber = createdLicensee.getNumber();
			ShimmerLicensingAdminGUI_DEPRECATED.validateNumberField.setText(ShimmerLicensingAdminGUI_DEPRECATED.createdLicenseeNumber);
			ShimmerLicensingAdminGUI_DEPRECATED.createdNumberField.setText(ShimmerLicensingAdminGUI_DEPRECATED.createdLicenseeNumber);
			ShimmerLicensingAdminGUI_DEPRECATED.createdNumberField.setVisible(true);

		} catch (NetLicensingException ne) {
			ne.printStackTrace();
		}
	}
}
