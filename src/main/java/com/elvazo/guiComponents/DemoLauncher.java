/*
 * A Runnable that opens the TriangleBorder demo frame when the event queue runs it.
 */
package com.elvazo.guiComponents;

final class DemoLauncher implements Runnable {
  @Override
  public final void run() {
    TriangleBorder.showDemoFrame();
  }
}
