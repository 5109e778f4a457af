/*
 * Task for timer mode; each run calls computeStats on the first aggregator passed in, and start
 * passes the same aggregator as both.
 */
package com.elvazo.algorithms.resultAggregator;

import java.util.TimerTask;

final class AggregatorTimerTask extends TimerTask {

	private AbstractResultAggregator aggregator;
	private AbstractResultAggregator secondaryAggregator;

	public AggregatorTimerTask(AbstractResultAggregator primary, AbstractResultAggregator secondary){
		this.aggregator = primary;
		this.secondaryAggregator = secondary;
	}

	@Override
	public final void run() {
		this.aggregator.computeStats();
	}
}
