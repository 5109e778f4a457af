package com.elvazo.database;

import com.elvazo.model.RecordingSource;
import com.elvazo.model.SignalInterval;
import com.elvazo.model.SignalMode;

import java.util.List;

/**
 * Writes the times event markers were on in one session of a trial, for one data source, to the
 * trial's database: the intervals stored for that session and source are replaced by the given
 * ones.
 */
public class MarkerExporter {

	private final String trialName;
	private final int sessionId;
	private final RecordingSource config;

	/**
	 * @param trialName the trial (database) written to; null when there is none
	 * @param sessionId the session (iteration) of the trial
	 * @param config the data source the intervals belong to
	 */
	public MarkerExporter(String trialName, int sessionId, RecordingSource config) {
		this.trialName = trialName;
		this.sessionId = sessionId;
		this.config = config;
	}

	/**
	 * Replaces the session's intervals for the source by the given {@link SignalInterval}s. Nothing
	 * is written when there is no trial or no list.
	 */
	public void saveEventMarkers(List markers) {
		if (trialName == null || config == null || markers == null) {
			return;
		}
		DatabaseManager manager = DatabaseManager.getInstance();
		DatabaseHandler handler = new DatabaseHandler(trialName, manager.getDatabasePath(trialName));
		try {
			handler.openDatabase();
			Database db = handler.database;
			execute(db, "DELETE FROM Signal_Intervals WHERE Iteration = ? AND Config = ?", Integer.valueOf(sessionId), config.getKey());
			for (Object item : markers) {
				SignalInterval interval = (SignalInterval) item;
				SignalMode shape = interval.getShape() == null ? SignalMode.TOGGLE : interval.getShape();
				execute(db, "INSERT INTO Signal_Intervals(Event_Id, Channel, Iteration, Config, Start, End, Mode) VALUES (?, ?, ?, ?, ?, ?, ?)",
						Long.valueOf(interval.getTimestamp()), Integer.valueOf(interval.getChannel()), Integer.valueOf(sessionId), config.getKey(),
						Double.valueOf(interval.getStart()), Double.valueOf(interval.getEnd()), Integer.valueOf(shape.getCode()));
			}
		} finally {
			handler.closeDatabase();
		}
	}

	private static void execute(Database db, String sql, Object... values) {
		try {
			db.prepare(sql);
			for (int i = 0; i < values.length; i++) {
				db.bindParameter(i + 1, values[i]);
			}
			db.executeStatement();
			db.nextRow();
		} finally {
			db.closeStatement();
		}
	}
}
