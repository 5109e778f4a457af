/*
 * Handles New Process Game by starting a LaunchProcessThread; each click starts another thread and
 * launches another process.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewProcessListener implements ActionListener {
   final AnimationWindow owner;

   NewProcessListener(AnimationWindow animationWindow) {
      this.owner = animationWindow;
   }

   @Override
   public final void actionPerformed(ActionEvent arg0) {

        LaunchProcessThread t = new LaunchProcessThread( this );
        t.start();

   }
}
