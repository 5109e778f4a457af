/*
 * Holds a public count together with the aggregator it was created for.
 */
package com.elvazo.algorithms.resultAggregator;

public final class AggregatorCounter {
	private AbstractResultAggregator aggregator;
	public int count;
	public AggregatorCounter(AbstractResultAggregator aggregator) {
		this.aggregator = aggregator;
	}
}
