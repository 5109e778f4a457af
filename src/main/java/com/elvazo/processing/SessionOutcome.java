package com.elvazo.processing;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Outcome of a composite task over session files: the sessions that came through, those that
 * failed and why each failed.
 */
public final class SessionOutcome implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Keys of the sessions that came through. */
	public final List validSessions;
	/** Keys of the sessions that failed. */
	public final List corruptedSessions;
	/** The reasons of each failed session, by its key. */
	public final Map invalidSessionsMap;
	/** True when at least one session came through. */
	public final boolean foundValidSessions;

	public SessionOutcome(List validSessions, List corruptedSessions, Map invalidSessionsMap, boolean foundValidSessions) {
		this.validSessions = validSessions;
		this.corruptedSessions = corruptedSessions;
		this.invalidSessionsMap = invalidSessionsMap;
		this.foundValidSessions = foundValidSessions;
	}
}
