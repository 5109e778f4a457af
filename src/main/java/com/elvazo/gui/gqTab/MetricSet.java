/*
 * A list preloaded with the two metric labels from MaxResponseAggregator, the group metric first,
 * then peak/trend.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.algorithms.resultAggregator.MaxResponseAggregator;

import java.util.ArrayList;

final class MetricSet extends ArrayList {
    MetricSet() {
        add(MaxResponseAggregator.GsrGroupMetric.label);
        add(MaxResponseAggregator.GsrPeakTrendMetric.label);
    }
}
