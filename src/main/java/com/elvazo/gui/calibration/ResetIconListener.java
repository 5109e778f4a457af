/*
 * Handles the mouse on the reset label. Hovering swaps in the orange icon, and a press resets all
 * calibration to default and then rebuilds every sensor panel.
 */
package com.elvazo.gui.calibration;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class ResetIconListener extends MouseAdapter {
   private CalibrationReviewPanel panel;
   
   ResetIconListener(CalibrationReviewPanel panel) {
      this.panel = panel;
   }
   
   @Override
   public void mousePressed(MouseEvent e) {
      JLabel l = (JLabel) e.getSource();
      l.setIcon(panel.resetIcon);
      panel.shimmer.resetAllCalibrationToDefault();
      
      // Iterates the same calibration map keys that createSensorPanels walked when it stored the
      // panels.
      for (Integer sensorID : panel.shimmer.getCalibrationMap().keySet()) {
    	  panel.refreshSensor(sensorID);
      }
   }
   
   @Override
   public void mouseEntered(MouseEvent e) {
      JLabel l = (JLabel) e.getSource();
      l.setIcon(panel.resetIconHover);
   }
   
   @Override
   public void mouseExited(MouseEvent e) {
      JLabel l = (JLabel) e.getSource();
      l.setIcon(panel.resetIcon);
   }
}
