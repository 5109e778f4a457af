package com.elvazo.update;

/**
 * Hosts used to check for updates and for connectivity.
 */
public enum UpdateSource {
	/**
	 * Update server
	 */
	Shimmer(System.getProperty("consensys.updateServer", "https://www.vendor.example")),
	/**
	 * Google and Baidu serve only as connectivity probes in checkUpdates.
	 */
	Google("https://www.google.com"),
	Baidu("https://www.baidu.com");
	
	public String url = "";
	private UpdateSource (String url) {
		this.url = url;
	}
}
