/*
 * Handles the start animation button by registering the window to wait for data from the
 * launcher's dataSource, then calling DesktopLauncher3DShimmer's main with null arguments on the
 * Swing event thread.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.libgdx.desktop.DesktopLauncher3DShimmer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartAnimationListener implements ActionListener {
   private AnimationWindow owner;

   StartAnimationListener(AnimationWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent arg0) {

      owner.getSelectedDevices();
      owner.setWaitForData(LauncherConsensysApi.getInstance().dataSource);
      DesktopLauncher3DShimmer shimmer = new DesktopLauncher3DShimmer();
      shimmer.main(null);

   }
}
