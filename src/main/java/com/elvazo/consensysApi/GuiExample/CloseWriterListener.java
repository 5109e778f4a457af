/*
 * Handles the Close Writer button by starting a CloseWriterThread; owner is package-visible so
 * that thread can reach the window.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseWriterListener implements ActionListener {
   final AnimationWindow owner;

   CloseWriterListener(AnimationWindow animationWindow) {
      this.owner = animationWindow;
   }

   @Override
   public final void actionPerformed(ActionEvent arg0) {

      CloseWriterThread ctt = new CloseWriterThread( this );
      ctt.start();
      
   }
}
