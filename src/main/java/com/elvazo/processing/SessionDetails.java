package com.elvazo.processing;

import com.elvazo.progress.ProgressDetails;

/**
 * Progress of one session of an import or delete, keyed in {@link SessionProgressDetails} by
 * "trialName_configTime.sessionId"; the bytes of its files measure it.
 */
public class SessionDetails extends ProgressDetails {

	private static final long serialVersionUID = 1L;

	public SessionDetails(String key, double totalBytes) {
		this.name = key;
		this.totalBytes = totalBytes;
		this.status = TaskStatus.PENDING;
	}
}
