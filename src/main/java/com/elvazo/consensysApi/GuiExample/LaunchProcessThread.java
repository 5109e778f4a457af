/*
 * Launches a child process running DesktopLauncherProcess3D off the Swing event thread and stores
 * it in the window's process field before launch. It then subscribes that process to the window's
 * processor under each device ticked at that moment. An IOException from launch is printed and no
 * subscriptions follow.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.libgdx.desktop.DesktopLauncherProcess3D;
import com.elvazo.subprocess.ProcessLauncher;

import java.io.IOException;

final class LaunchProcessThread extends Thread {
   private NewProcessListener owner;

   LaunchProcessThread(NewProcessListener newProcessListener) {
      this.owner = newProcessListener;
   }

   @Override
   public final void run() {
      try {
         this.owner.owner.process = new ProcessLauncher();
         this.owner.owner.process.launch(DesktopLauncherProcess3D.class);
         for(final String name : (java.util.List<String>) this.owner.owner.getSelectedDevices()) {
            this.owner.owner.processor.subscribe(name, this.owner.owner.process);
         }
      } catch (IOException e1) {
         e1.printStackTrace();
      }
   }
}
