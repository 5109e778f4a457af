/*
 * Timer task whose every run only calls the manager's sync method.
 */
package com.elvazo.managers.queue;

import java.util.TimerTask;

public final class SyncTask
    extends TimerTask {
  private SpanManager manager;

  public SyncTask(SpanManager theManager) {
    this.manager = theManager;
  }

  @Override
  public final void run() {
    manager.sync();
  }
}
