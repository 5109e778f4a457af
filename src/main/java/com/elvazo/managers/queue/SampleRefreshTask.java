package com.elvazo.managers.queue;

import java.util.TimerTask;

public final class SampleRefreshTask extends TimerTask {
  private SpanManager manager;

  public SampleRefreshTask(SpanManager theManager) {
    this.manager = theManager;

  }

/**
 * Refreshes only spans with both interface and device enabled and at least one node.
 */
@Override
public final void run() {
	
	  for (InfoSpan node : SpanManager.spans.values()) {
	   
		/*
		 * no point in refreshing the sample for a node that doesn't have it's interface or device enabled
		 */
	    if ((node.isInterfaceEnabled() && node.isDeviceEnabled()) && node.nodes.keySet().size() > 0)
	      node.refreshSample();
	  }

}
  
}
