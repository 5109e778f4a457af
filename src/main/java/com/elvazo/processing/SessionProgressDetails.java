package com.elvazo.processing;

import java.util.TreeMap;

/**
 * Progress of an import or delete over several sessions: one {@link SessionDetails} per session,
 * keyed by "trialName_configTime.sessionId", with how many sessions there are and how many are
 * done.
 */
public class SessionProgressDetails extends ProgressTask {

	private static final long serialVersionUID = 1L;

	public TreeMap sessions = new TreeMap();
	public ImportType importType;
	/** True when files are deleted rather than imported. */
	public boolean deleteMode = false;
	public int totalCount = 0;
	public int completedCount = 0;
}
