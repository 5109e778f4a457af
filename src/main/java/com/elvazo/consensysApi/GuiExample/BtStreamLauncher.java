/*
 * Runnable that creates and shows a FrameBTStream, printing the stack trace of any exception.
 */
package com.elvazo.consensysApi.GuiExample;

final class BtStreamLauncher implements Runnable {
   @Override
   public final void run() {
      try {
         FrameBTStream window = new FrameBTStream();
         window.setVisible(true);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
