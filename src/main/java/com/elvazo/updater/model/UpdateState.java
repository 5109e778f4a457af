package com.elvazo.updater.model;

/**
 * Where an update stands.
 */
public enum UpdateState {
	/** Found, not installed. */
	NONE,
	/** Being downloaded and installed. */
	INPROGRESS,
	/** Installed. */
	INSTALLED,
	/** The download or install failed. */
	FAIL
}
