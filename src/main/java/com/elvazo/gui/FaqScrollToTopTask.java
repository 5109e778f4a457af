/*
 * Scrolls a pane's vertical scroll bar back to the top when run; the FAQ dialog queues it after
 * building its list.
 */
package com.elvazo.gui;

import javax.swing.JScrollPane;

final class FaqScrollToTopTask implements Runnable {
   private JScrollPane scrollPane;
   private FaqDialog dialog;

   FaqScrollToTopTask(FaqDialog dialog, JScrollPane scrollPane) {
      this.dialog = dialog;
      this.scrollPane = scrollPane;
   }

   @Override
   public final void run() {
      // Sets the vertical scroll bar to 0, its top position.
      this.scrollPane.getVerticalScrollBar().setValue(0);
   }
}
