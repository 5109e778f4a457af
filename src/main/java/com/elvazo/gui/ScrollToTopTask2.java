package com.elvazo.gui;

import javax.swing.JScrollPane;

/**
 * Resets the pane's vertical scroll bar to its top position when run.
 */
final class ScrollToTopTask2 implements Runnable {
   private JScrollPane scrollPane;
   private FaqDialog dialog;

   ScrollToTopTask2(FaqDialog dialog, JScrollPane scrollPane) {
      this.dialog = dialog;
      this.scrollPane = scrollPane;
   }

   @Override
   public final void run() {
      this.scrollPane.getVerticalScrollBar().setValue(0);
   }
}
