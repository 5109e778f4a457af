/*
 * Maps each export timestamp choice one to one onto the DatabaseHandler.EXPORT_TIMESTAMP_TYPE
 * constant of the same name: UNIX, FORMATTED_LOCAL and SHIMMER.
 */
package com.elvazo.gui;

import com.elvazo.database.DatabaseHandler;

public enum TimestampFormat {
    UNIX(DatabaseHandler.EXPORT_TIMESTAMP_TYPE.UNIX),
    FORMATTED_LOCAL(DatabaseHandler.EXPORT_TIMESTAMP_TYPE.FORMATTED_LOCAL),
    SHIMMER(DatabaseHandler.EXPORT_TIMESTAMP_TYPE.SHIMMER);
	
	private DatabaseHandler.EXPORT_TIMESTAMP_TYPE timestampType;
	
	private TimestampFormat(DatabaseHandler.EXPORT_TIMESTAMP_TYPE timestampType) {
		this.timestampType = timestampType;
	}
}
