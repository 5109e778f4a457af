package com.elvazo.updater;

import com.elvazo.googleAnalytics.GA4EventSender;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records the advertisement links the user opens, as usage events.
 */
public final class AdvertisementLinkTracker {

	/** Name of the event. */
	static final String EVENT_NAME = "advert_opened";

	private AdvertisementLinkTracker() {
	}

	/**
	 * Sends the opened link, on a thread of its own so the caller (the event thread) does not
	 * wait for the network.
	 */
	public static void recordOpened(final String link) {
		Thread sender = new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("link", link);
				GA4EventSender.sendEvent(EVENT_NAME, params);
			}
		}, "AdvertisementLinkTracker");
		sender.setDaemon(true);
		sender.start();
	}
}
