/*
 * Task for executor mode; each run calls computeStats and ignores the returned DataSet.
 */
package com.elvazo.algorithms.resultAggregator;

final class AggregatorRunnable implements Runnable {

	private AbstractResultAggregator aggregator;

	AggregatorRunnable(AbstractResultAggregator aggregator){
		this.aggregator = aggregator;
	}

	@Override
	public final void run() {
		this.aggregator.computeStats();
	}
}
