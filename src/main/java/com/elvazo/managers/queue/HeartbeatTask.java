/*
 * Timer task that sends a heartbeat on each span whose interface and device are both enabled and
 * that has at least one node.
 */
package com.elvazo.managers.queue;

import java.util.TimerTask;

public final class HeartbeatTask extends TimerTask {
  private SpanManager manager;

  public HeartbeatTask(SpanManager theManager) {
    this.manager = theManager;

  }

   @Override
public final void run() {

	for (InfoSpan node : SpanManager.spans.values()) {
	  if (
	      (node.isInterfaceEnabled() && node.isDeviceEnabled()) && node.nodes.keySet().size() > 0) {
	    node.sendHeartbeat();
	  }
	}

}
  
}
