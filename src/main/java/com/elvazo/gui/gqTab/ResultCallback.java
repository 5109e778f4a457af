package com.elvazo.gui.gqTab;

import com.elvazo.database.DatabaseCallback;
import com.elvazo.driverUtilities.DebugLogger;

import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.SwingUtilities;

/**
 * Receives what the database returns for a request of the aggregate panel: an aggregation comes
 * as a map of series, named after the aggregation; a plot as the rows of each trial signal. Both
 * are added to the cross-session panel on the event dispatch thread.
 */
final class ResultCallback implements DatabaseCallback {

	private static final DebugLogger logger = new DebugLogger(ResultCallback.class.getSimpleName(), true);

	private final AggregatePanel panel;

	ResultCallback(AggregatePanel panel) {
		this.panel = panel;
	}

	@Override
	public void exportStarted() {
		logger.log("Data request started");
	}

	@Override
	public void exportProgressUpdated(int percent) {
		logger.log("Data request " + percent + "%");
	}

	@Override
	public void deleteProgressUpdated(int percent) {
		logger.log("Data request cleanup " + percent + "%");
	}

	@Override
	public void mapReceived(HashMap results) {
		final String name = panel.aggregationName;
		SwingUtilities.invokeLater(() -> panel.addAggregatedSeries(name, results));
	}

	@Override
	public void linkedMapReceived(LinkedHashMap results) {
		SwingUtilities.invokeLater(() -> panel.addDatasetSeries(results));
	}
}
