/*
 * Holds one processing setup as public fields: key, value, session and marker lists, a label,
 * notes, a count, the data source, an enabled flag and a device key.
 */
package com.elvazo.dataprocessing;

import com.elvazo.model.RecordingSource;

import java.util.ArrayList;
import java.util.List;

public final class DataProcessingConfig {
	
	public List keys = new ArrayList();

	public List values = new ArrayList();

	public List sessions = new ArrayList();

	public List markers = new ArrayList();

	public String label;

	public String notes;

	public int count;

	public RecordingSource dataSource;

	public boolean enabled;

	/** Key of the device the setup is for in the caller's maps. */
	public String deviceKey;

	/**
	 * The lists are stored as given, replacing the empty defaults; notes and deviceKey keep their
	 * defaults here.
	 */
	public DataProcessingConfig(List keys, List values, List sessions,
			List markers, String label, int count, RecordingSource dataSource,
			boolean enabled) {
		this.keys = keys;
		this.values = values;
		this.sessions = sessions;
		this.markers = markers;
		this.label = label;
		this.count = count;
		this.dataSource = dataSource;
		this.enabled = enabled;
	}

}
