/*
 * Hides the FAQ dialog it was built with as soon as a mouse button is pressed on the component it
 * listens to.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CloseButtonListener extends MouseAdapter {
   private FaqDialog dialog;

   CloseButtonListener(FaqDialog dialog) {
      super();
      this.dialog = dialog;
   }

   @Override
   public final void mousePressed(MouseEvent event) {
      this.dialog.setVisible(false);
   }
}
