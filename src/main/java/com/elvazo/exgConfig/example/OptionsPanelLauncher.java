/*
 * A Runnable that sets version info, daughter card ID and sampling on a dummy docked device. It
 * re-applies the device's current mode through setMode before building a PanelExGConfigOptions on
 * it. The panel fills a 1100 by 730 frame, and closing that frame ends the JVM.
 */
package com.elvazo.exgConfig.example;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.driver.CommType;
import com.elvazo.driverUtilities.SensorConfig;

import javax.swing.JFrame;

// Shows the ExG options panel for a dummy docked device in a test window.
final class OptionsPanelLauncher implements Runnable {
   public final void run() {
      BluetoothTrainingShimmer device;
      (device = new BluetoothTrainingShimmer("Temp.01", 1, CommType.DOCK)).setVersionInfo(new SensorConfig(3, 2, 0, 11, 0));
      device.daughterCardId.id = 47;
      device.configureSampling(100, true);
      device.setMode(device.getMode());
      PanelExGConfigOptions optionsPanel = new PanelExGConfigOptions(device);
      JFrame frame;
      (frame = new JFrame()).getContentPane().add(optionsPanel);
      frame.setSize(1100, 730);
      frame.setVisible(true);
      frame.addWindowListener(new OptionsWindowCloseListener(this));
   }
}
