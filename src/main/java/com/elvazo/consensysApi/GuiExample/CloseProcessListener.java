/*
 * Action listener for AnimationWindow's close process button; it keeps the window it was built
 * for.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseProcessListener implements ActionListener {
   private AnimationWindow owner;

   CloseProcessListener(AnimationWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent arg0) {
   }
}
