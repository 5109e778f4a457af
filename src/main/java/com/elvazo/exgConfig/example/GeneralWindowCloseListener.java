/*
 * Ends the JVM with exit status 1 as soon as the general panel's test window starts to close.
 */
package com.elvazo.exgConfig.example;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class GeneralWindowCloseListener extends WindowAdapter {
   private GeneralPanelLauncher launcher;

   GeneralWindowCloseListener(GeneralPanelLauncher launcher) {
      this.launcher = launcher;
   }

   public final void windowClosing(WindowEvent event) {
      System.exit(1);
   }
}
