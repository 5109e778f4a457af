/*
 * Sets up a dock-connected BluetoothTrainingShimmer with fixed version and daughter-card ids. It
 * marks the device initialised, configures sampling and loads default settings. It then shows the
 * device in a full ExGConfigPanel frame that ends the process on close.
 */
package com.elvazo.exgConfig.example;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.driver.CommType;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.VersionInfo;

import javax.swing.JFrame;

final class OptionsDemoLauncher implements Runnable {

	public final void run() {
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer("Temp.01", 1, CommType.DOCK);
		VersionInfo r = new VersionInfo(3, 2, 0, 11, 0);
		device.setVersionInfo(r);
		
		DaughterCardId dcid = new DaughterCardId(47, 2, 0);
		device.daughterCardId = dcid;
		device.setInitialised(true);
		device.configureSampling(100, true);
		device.applyDefaultSettings();
		device.setEnabledSensors(device.getEnabledSensors());

		JFrame frame = new JFrame();
		ExGConfigPanel panel = new ExGConfigPanel(frame, device);
		frame.getContentPane().add(panel);
		frame.setSize(1100, 730);
		frame.setVisible(true);
		frame.addWindowListener(new OptionsWindowCloser(this));
	}
}
