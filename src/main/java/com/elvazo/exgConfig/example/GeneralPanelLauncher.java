/*
 * A Runnable that sets version info and daughter card ID on a dummy docked device before calling
 * refreshState and configureSampling. It then fills a 1100 by 730 frame with a
 * PanelExGConfigGeneral built on that device. Closing the frame goes through
 * GeneralWindowCloseListener, which ends the JVM.
 */
package com.elvazo.exgConfig.example;

import com.elvazo.driver.CommType;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.SensorConfig;
import com.elvazo.pcDriver.PcShimmerDevice;

import javax.swing.JFrame;

// Shows the general ExG panel for a dummy docked device in a test window.
final class GeneralPanelLauncher implements Runnable {
   public final void run() {
      PcShimmerDevice device;
      (device = new PcShimmerDevice("Temp.01", 1, CommType.DOCK)).setVersionInfo(new SensorConfig(3, 3, 0, 3, 3));
      DaughterCardId daughterCardId = new DaughterCardId(47, 2, 0);
      device.daughterCardId = daughterCardId;
      device.refreshState();
      device.configureSampling(100, true);
      JFrame frame;
      (frame = new JFrame()).getContentPane().add(new PanelExGConfigGeneral(frame, device));
      frame.setSize(1100, 730);
      frame.setVisible(true);
      frame.addWindowListener(new GeneralWindowCloseListener(this));
   }
}
