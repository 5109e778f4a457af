package com.elvazo.updater.model;

/**
 * A release found on this machine: its version, read from a file name (or from the running
 * application), and the file (or folder) it was found in.
 */
public final class ReleaseVersion {
	public String version;
	public String major;
	public String minor;
	public String revision;
	/** The file of the release; the folder searched when none was found. */
	public String localPath;

	public ReleaseVersion(String version, String major, String minor, String revision, String localPath) {
		this.version = version;
		this.major = major;
		this.minor = minor;
		this.revision = revision;
		this.localPath = localPath;
	}
}
