package com.elvazo.driver.ieee802154;

/**
 * Which requests an emulated sensor answers; all of them at first.
 */
public class ResponseSettings {

	public boolean allowDataRequests = true;
	public boolean allowStatusRequests = true;
	public boolean allowSyncRequests = true;
	public boolean allowStartStopLoggingRequests = true;
}
