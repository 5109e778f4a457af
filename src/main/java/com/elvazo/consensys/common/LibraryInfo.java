package com.elvazo.consensys.common;

/**
 * One third-party library the application is linked with, as listed in the About dialog.
 */
public final class LibraryInfo {

	public final String name;
	public final String version;
	public final String type;
	/** The web address of the library's home page. */
	public final String homepage;
	/** The web address of the library's licence text. */
	public final String licence;

	public LibraryInfo(String name, String version, String type, String homepage, String licence) {
		this.name = name;
		this.version = version;
		this.type = type;
		this.homepage = homepage;
		this.licence = licence;
	}
}
