/*
 * Handles the Write button by building a DataSet for one device with three calibrated axis values.
 * It serializes the DataSet with toByteArray and writes it to the child process. The window's
 * process must already be launched, because toChild is read from it; an IOException is printed.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driver.DataSet;
import com.elvazo.sensors.SensorChannels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class WriteListener implements ActionListener {
   private AnimationWindow owner;

   WriteListener(AnimationWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent arg0) {
      DataSet ds = new DataSet();
      ds.setSourceName("Sample:Lab");
      ds.setDeviceName("ShimmerDev1");
      ds.addValue(SensorChannels.AXIS_X, "CAL", "no_units",  9.81d);
      ds.addValue(SensorChannels.AXIS_Y, "CAL", "no_units",  0.81d);
      ds.addValue(SensorChannels.AXIS_Z, "CAL", "no_units",  0.1d);
      byte ab[] = ds.toByteArray();
      try {
         // length-prefixed dataset bytes sent to the child process
         owner.process.toChild.writeInt(ab.length);
         owner.process.toChild.write(ab);
         // Flushing sends the record to the child now rather than when a buffer fills.
         owner.process.toChild.flush();
      } catch (IOException e1) {
         e1.printStackTrace();
      } 
   }
}
