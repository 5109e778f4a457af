package com.elvazo.managers.queue;

import java.util.TimerTask;

/**
 * @see SpanManager
 */
public final class StatusPollTask extends TimerTask {
  private SpanManager manager;

  public StatusPollTask(SpanManager theManager) {
    this.manager = theManager;
  }

  @Override
  public final void run() {

    // Same eligibility test as the heartbeat and sample refresh tasks. Spans failing it are
    // skipped silently for this tick.
    for (InfoSpan node : SpanManager.spans.values()) {
      /*
       * no point in polling the status of a node that doesn't have it's interface or device
       * enabled
       */
      if ((node.isInterfaceEnabled() && node.isDeviceEnabled()) && node.nodes.keySet().size() > 0) {
        node.pollStatus();
      }
    }

  }
}
