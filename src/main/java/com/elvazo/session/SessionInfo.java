package com.elvazo.session;

import java.util.ArrayList;
import java.util.List;

/**
 * The sessions recorded in one trial, by name, in the order they were recorded.
 */
public class SessionInfo {

	/** Names of the sessions. */
	public final List<String> entries = new ArrayList<String>();
}
