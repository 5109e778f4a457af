/*
 * Runnable that opens a new parentless DialogProgressConfigure and shows it.
 */
package com.elvazo.gui;

final class DialogLauncher implements Runnable {

   @Override
   public final void run() {
      DialogProgressConfigure dialog = new DialogProgressConfigure(null);
      dialog.setVisible(true);
   }
}
